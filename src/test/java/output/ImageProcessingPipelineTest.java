/*
 * Tests an ImageProcessingPipeline under Robolectric by building small render graphs and checking
 * what reaches a BitmapOutput. Each test wires a bitmap input through filters into the output,
 * calls startRendering, then runs frame() as the GL thread would. The output's callback collects
 * every delivered bitmap in results, so its count and sizes show how many frames reached the end
 * of the graph. The last test checks ImageHelper.getSizedBitmap's scaling and quarter turns on a
 * PNG file.
 */
package output;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import filters.basic.AdjustmentsFilter;
import filters.basic.MultiDiffusionFilter;
import filters.basic.FilterAttributes;
import filters.special.sven.SvenFilter;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingPipelineTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ImageProcessingPipeline pipeline;
	private FastImageProcessingView view;
	private final List<Bitmap> results = new ArrayList<Bitmap>();
	/**
	 * Each bitmap that reaches the end of the graph is appended here, so one drawn frame adds
	 * exactly one entry.
	 */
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
		// The surface is always 320x240, yet the first test expects 60x40, so output size follows
		// the input image, not the surface.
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
	public void pictureThroughAFilterReachesTheCallbackAtItsSize() {
		AdjustmentsFilter filter = new AdjustmentsFilter();
		image(60, 40).addTarget(filter);
		filter.addTarget(output);
		pipeline.startRendering();
		frame();
		assertEquals(1, results.size());
		assertEquals(60, results.get(0).getWidth());
		assertEquals(40, results.get(0).getHeight());
	}

	@Test
	public void pausedPipelineDrawsNothingAndGroupPassesFramesThrough() {
		MultiDiffusionFilter group = new MultiDiffusionFilter(1);
		image(30, 20).addTarget(group);
		group.addTarget(output);
		// Rendering has not been started yet, so this frame must deliver nothing.
		frame();
		assertEquals(0, results.size());
		pipeline.startRendering();
		frame();
		assertEquals(1, results.size());
		// The group takes its width from the 30x20 input it was fed.
		assertEquals(30, group.getWidth());
	}

	@Test
	public void twoInputBlendDrawsOnlyOnceBothSlotsDeliveredAtTheBaseSize() {
		ColourBlendFilter blend = new ColourBlendFilter();
		ImageResourceInput base = image(30, 20);
		ImageResourceInput layer = image(12, 10);
		// The base is registered at slot 0 and the layer at slot 1. The expected 30x20 result
		// shows that output size comes from slot 0.
		blend.registerFilterLocation(base, 0);
		blend.registerFilterLocation(layer, 1);
		blend.addTarget(output);
		layer.addTarget(blend);
		pipeline.startRendering();
		frame();
		// Only the layer is connected so far, so the blend lacks its slot 0 input and must not
		// draw.
		assertEquals(0, results.size());
		base.addTarget(blend);
		frame();
		assertEquals(1, results.size());
		assertEquals(30, results.get(0).getWidth());
		assertEquals(20, results.get(0).getHeight());
	}

	@Test
	public void hueSliderValueComesBackAsSetThroughAFrame() {
		// As MyEffect's hue slider does: (int) getParameter(HUE) places the thumb, 0..62.
		SvenFilter sven = new SvenFilter(RuntimeEnvironment.getApplication());
		image(8, 8).addTarget(sven);
		sven.addTarget(output);
		pipeline.startRendering();
		// The hue is set after startRendering and before the frame, so the value must survive a
		// draw and read back as 62.
		sven.setParameter(FilterAttributes.HUE, 62);
		frame();
		assertEquals(62, (int) sven.getParameter(FilterAttributes.HUE));
		assertEquals(1, results.size());
	}

	@Test
	public void filterQueuedForDestroyIsDestroyedAtNextFrameAndDrawsAgainLater() {
		// An array lets the anonymous subclass count destroy calls.
		final int[] destroyed = new int[1];
		AdjustmentsFilter filter = new AdjustmentsFilter() {
			@Override
			public void destroy() {
				destroyed[0]++;
				super.destroy();
			}
		};
		GLTextureOutputRenderer input = image(8, 8);
		input.addTarget(filter);
		filter.addTarget(output);
		pipeline.startRendering();
		frame();
		// Rendering is paused while the filter is detached and queued. Destruction must wait for
		// the next frame, not happen at queue time.
		pipeline.pauseRendering();
		input.removeTarget(filter);
		pipeline.addFilterToDestroy(filter);
		pipeline.startRendering();
		assertEquals(0, destroyed[0]);
		frame();
		assertEquals(1, destroyed[0]);
		// Still one result, because the detached filter no longer feeds the output.
		assertEquals(1, results.size());
		// Reattaching the destroyed filter must draw again without a second destroy.
		input.addTarget(filter);
		frame();
		assertEquals(1, destroyed[0]);
		assertEquals(2, results.size());
	}

	@Test
	public void sizedBitmapKeepsLongerSideAtMostMaxAndTurnsQuarterTurns() throws Exception {
		File file = folder.newFile("p.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// For a 400x200 source with a max of 100, the longer side 400 scales to 100, giving
		// 100x50. A 90 degree turn swaps this to 50x100.
		Bitmap upright = ImageHelper.getSizedBitmap(file.getPath(), 0, 100);
		assertEquals(100, upright.getWidth());
		assertEquals(50, upright.getHeight());
		Bitmap turned = ImageHelper.getSizedBitmap(file.getPath(), 90, 100);
		assertEquals(50, turned.getWidth());
		assertEquals(100, turned.getHeight());
		// With a max of 1080 the image is not enlarged: it keeps 400x200, and the 270 degree turn
		// makes it 200x400.
		Bitmap small = ImageHelper.getSizedBitmap(file.getPath(), 270, 1080);
		assertEquals(200, small.getWidth());
		assertEquals(400, small.getHeight());
	}
}
