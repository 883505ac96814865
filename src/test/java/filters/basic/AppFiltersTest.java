/*
 * Checks that the app's filters store and read back each parameter they support and read 0 for a
 * key they lack. It also checks that the texture cache hands out one shared bitmap per resource
 * and config.
 */
package filters.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenredor.camart.cartoon.R;
import fenredor.camart.cartoon.utils.TextureCache;
import filters.pro.colormoney.NewmanFilter;
import filters.pro.cool.CoolFilter;
import filters.pro.dali.DaliFilter;
import filters.pro.mono.MonoToonFilter;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;

@RunWith(RobolectricTestRunner.class)
public class AppFiltersTest {

	@Test
	public void parametersReadBackAndUnknownNamesReadZero() {
		Context context = RuntimeEnvironment.getApplication();
		BasicFilter[] filters = {new LLutFilter(context, R.drawable.lut_mellow), new CoolFilter(context),
				new NewmanFilter(context), new DaliFilter(context), new MonoToonFilter(context)};
		for (BasicFilter filter : filters) {
			String name = filter.getClass().getSimpleName();
			// MonoToonFilter is tested before GroupFilter, so it gets its own three keys whatever
			// its type; other GroupFilters also get FUZZINESS.
			String[] keys = filter instanceof MonoToonFilter
					? new String[] {FilterAttributes.CONTRAST, FilterAttributes.LEVELS, FilterAttributes.MONO}
					: filter instanceof GroupFilter
					? new String[] {FilterAttributes.FUZZINESS, FilterAttributes.CONTRAST, FilterAttributes.BRIGHTNESS, FilterAttributes.SATURATION}
					: new String[] {FilterAttributes.CONTRAST, FilterAttributes.BRIGHTNESS, FilterAttributes.SATURATION};
			// Each key gets a distinct value, 3, 7, 11 then 15, so a key read from another key's
			// slot would fail.
			float value = 3f;
			for (String key : keys) {
				filter.setParameter(key, value);
				assertEquals(name + " " + key, value, filter.getParameter(key), 1e-4f);
				value += 4f;
			}
			// HUE is in none of the key sets, so setting it must be ignored, and it must read back
			// as exactly 0.
			filter.setParameter(FilterAttributes.HUE, 12f);
			assertEquals(name + " HUE", 0f, filter.getParameter(FilterAttributes.HUE), 0f);
		}
	}

	@Test
	public void textureCacheHandsBackTheSameBitmap() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap first = TextureCache.getCache().getBitmapFromMemCache(context, R.drawable.hatch, Bitmap.Config.RGB_565);
		assertNotNull(first);
		// The second call returns the same instance, so the first load is cached rather than
		// decoded again.
		assertSame(first, TextureCache.getCache().getBitmapFromMemCache(context, R.drawable.hatch, Bitmap.Config.RGB_565));
	}
}
