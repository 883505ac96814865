package project.android.imageprocessing.filter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import filters.basic.FilterAttributes;
import filters.special.sven.SvenFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import output.ImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;

import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;

@RunWith(RobolectricTestRunner.class)
public class LibraryFiltersTest {
	private ImageProcessingPipeline pipeline;
	private FastImageProcessingView view;
	private final List<Bitmap> results = new ArrayList<Bitmap>();
	private final BitmapOutput output = new BitmapOutput(new BitmapOutput.BitmapOutputCallback() {
		@Override
		public void bitmapCreated(Bitmap bitmap) {
			results.add(bitmap);
		}
	});

	@Before
	public void setUp() {
		pipeline = new ImageProcessingPipeline();
		view = new FastImageProcessingView(RuntimeEnvironment.getApplication());
		view.setPipeline(pipeline);
	}

	/** Drives the pipeline as the GL thread would. */
	private void frame() {
		pipeline.onSurfaceCreated(null, null);
		pipeline.onSurfaceChanged(null, 320, 240);
		pipeline.onDrawFrame(null);
	}

	private ImageResourceInput image(int w, int h) {
		ImageResourceInput input = new ImageResourceInput(view, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), 1080);
		pipeline.addRootRenderer(input);
		return input;
	}

	@Test
	public void hueSliderValueComesBackAsSetThroughAFrame() {
		// As MyEffect's hue slider does: (int) getParameter(HUE) places the thumb, 0..62.
		SvenFilter sven = new SvenFilter(RuntimeEnvironment.getApplication());
		image(8, 8).addTarget(sven);
		sven.addTarget(output);
		pipeline.startRendering();
		sven.setParameter(FilterAttributes.HUE, 62);
		frame();
		assertEquals(62, (int) sven.getParameter(FilterAttributes.HUE));
		assertEquals(1, results.size());
	}

	@Test
	public void blendDrawsOnlyOnceBothSlotsDeliveredAtTheBaseSize() {
		ColourBlendFilter blend = new ColourBlendFilter();
		ImageResourceInput base = image(30, 20);
		ImageResourceInput layer = image(12, 10);
		blend.registerFilterLocation(base, 0);
		blend.registerFilterLocation(layer, 1);
		blend.addTarget(output);
		layer.addTarget(blend);
		pipeline.startRendering();
		frame();
		assertEquals(0, results.size());
		base.addTarget(blend);
		frame();
		assertEquals(1, results.size());
		assertEquals(30, results.get(0).getWidth());
		assertEquals(20, results.get(0).getHeight());
	}
}
