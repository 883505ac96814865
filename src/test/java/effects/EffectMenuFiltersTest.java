/*
 * Runs every effect of the menu through a real pipeline, one at a time. A 48 by 32 bitmap input
 * feeds the effect's filter, which feeds a bitmap output, and one frame is drawn; the filter is
 * then destroyed and a second frame is drawn. An effect fails if either frame does not yield
 * exactly one bitmap of the input's size. All failures are gathered, so a single run names them
 * all.
 */
package effects;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import effects.pro.BurnEffect;
import effects.pro.BwEffect;
import effects.pro.BwSepiaEffect;
import effects.pro.ColPaperEffect;
import effects.pro.DaliEffect;
import effects.pro.HazeEffect;
import effects.pro.MoneyEffect;
import effects.pro.MonoToonEffect;
import effects.pro.NewmanEffect;
import effects.pro.PureBlackEffect;
import effects.pro.SmoothEffect;
import effects.pro.StampEffect;
import output.ImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;

@RunWith(RobolectricTestRunner.class)
public class EffectMenuFiltersTest {
	/**
	 * Filled by the output's callback and emptied at the start of each frame.
	 */
	private final List<Bitmap> results = new ArrayList<Bitmap>();

	/** The menu's effects as EffectHolder.populateEffectView lists them, free then pro. */
	private static MyEffect[] menuEffects(Context ctx) {
		return new MyEffect[] {new MatteEffect(ctx), new RangeEffect(ctx), new MoneyEffect(ctx), new CoolEffect(ctx),
				new BurnEffect(ctx), new MarvEffect(ctx), new TaleEffect(ctx), new FlashyEffect(ctx),
				new RustEffect(ctx), new SmoothEffect(ctx), new PlasterEffect(ctx), new ToonEffect(ctx),
				new SketchMeEffect(ctx), new ShineEffect(ctx), new SvenEffect(ctx), new PencilEffect(ctx),
				new PaintEffect(ctx), new RositaEffect(ctx),
				new HazeEffect(ctx), new BwEffect(ctx), new DirtEffect(ctx), new BoldEffect(ctx),
				new ColPaperEffect(ctx), new DaliEffect(ctx), new MonoToonEffect(ctx), new StampEffect(ctx),
				new PureBlackEffect(ctx), new OldToonEffect(ctx), new MarkEffect(ctx), new NewmanEffect(ctx),
				new BrushEffect(ctx), new BwSepiaEffect(ctx), new HatchEffect(ctx), new AmaEffect(ctx),
				new BarackEffect(ctx), new ShadowEffect(ctx), new RoughEffect(ctx), new DarkyEffect(ctx),
				new AquaEffect(ctx), new LuxEffect(ctx)};
	}

	/** Draws one frame as the GL thread would; true if it handed one bitmap of the input's size on. */
	private boolean frame(ImageProcessingPipeline pipeline) {
		results.clear();
		pipeline.onSurfaceCreated(null, null);
		// The surface is 320 by 240, yet the check requires the bitmap to keep the input's size
		// rather than take the surface's.
		pipeline.onSurfaceChanged(null, 320, 240);
		pipeline.onDrawFrame(null);
		return results.size() == 1 && results.get(0).getWidth() == 48 && results.get(0).getHeight() == 32;
	}

	@Test
	public void everyMenuEffectsFilterTakesAFrameAndHandsItOnAlsoAfterDestroy() {
		Context context = RuntimeEnvironment.getApplication();
		ImageProcessingPipeline pipeline = new ImageProcessingPipeline();
		FastImageProcessingView view = new FastImageProcessingView(context);
		view.setPipeline(pipeline);
		ImageResourceInput input = new ImageResourceInput(view, Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888), 1080);
		pipeline.addRootRenderer(input);
		pipeline.startRendering();
		BitmapOutput output = new BitmapOutput(new BitmapOutput.BitmapOutputCallback() {
			@Override
			public void bitmapCreated(Bitmap bitmap) {
				results.add(bitmap);
			}
		});
		List<String> failed = new ArrayList<String>();
		for (MyEffect effect : menuEffects(context)) {
			BasicFilter filter = effect.getNewFilter(context);
			input.addTarget(filter);
			filter.addTarget(output);
			boolean first = frame(pipeline);
			// The filter is destroyed while it stays wired in, so the second frame checks that it
			// can rebuild what it needs and still pass a frame on.
			filter.destroy();
			boolean again = frame(pipeline);
			// Unwired before the next effect, so the input feeds only one filter and each frame
			// gives one bitmap.
			input.removeTarget(filter);
			if (!first || !again) {
				// A bare name means the first frame failed; the suffix marks a filter that worked
				// until it was destroyed.
				failed.add(effect.getName() + (first ? " after destroy" : ""));
			}
		}
		// Comparing the list's text puts every failing effect into the assertion message.
		assertEquals("[]", failed.toString());
	}
}
