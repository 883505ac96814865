/*
 * Turns the input into a mask with TestMaskFilter, softens it with a quick blur, and passes the
 * blurred mask out as the group's result.
 */
package filters.pro.mask;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.QuickBlurFilter;

public class LumMaskFilter extends GroupFilter {

	public LumMaskFilter(Context context) {
		TestMaskFilter mk = new TestMaskFilter(1, 2f, 0.05f);
		QuickBlurFilter blur = new QuickBlurFilter(1);
		
		mk.addTarget(blur);
		blur.addTarget(this);
		registerInitialFilter(mk);
		registerTerminalFilter(blur);
	}

}
