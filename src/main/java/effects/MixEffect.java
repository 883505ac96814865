/*
 * Ties the "mix" effect to a MixFilter with preset contrast and brightness, and offers four
 * sliders with saturation placed second. getNewFilter must run before setupSettings, which uses
 * the stored filter.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.pro.mix.MixFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MixEffect extends MyEffect {
	private static String id= "mix";
	
	public MixEffect(Context context){
		name= id;
		drawableid= R.drawable.icon_barack;
	}
	
	public BasicFilter getNewFilter(Context context){
		filter= new MixFilter(context);
		// Preset so the contrast and brightness sliders open at 10 and 13 out of 20.
		filter.setParameter(FilterAttributes.CONTRAST, 10f);
		filter.setParameter(FilterAttributes.BRIGHTNESS, 13f);
		return filter;
	}

	@Override
	public void setupSettings(LinearLayout view, Activity ctx) {
		// Each view is appended at the current child count, so the sliders appear in call order.
		view.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), view.getChildCount());
	}
}
