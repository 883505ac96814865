/*
 * Ties the "matte" effect to a MatteFilter with preset contrast and brightness, and builds four
 * sliders for it. getNewFilter has to run first, because setupSettings reads the stored filter.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.matte.MatteFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MatteEffect extends MyEffect {
	private static String id= "matte";
	
	public MatteEffect(Context context){
		name= id;
		drawableid= R.drawable.icon_matte;
	}
	
	public BasicFilter getNewFilter(Context context){
		filter= new MatteFilter(context);
		// These presets become the sliders' starting points: contrast shows 10 and brightness
		// shows 13 on their 0 to 20 bars.
		filter.setParameter(FilterAttributes.CONTRAST, 10f);
		filter.setParameter(FilterAttributes.BRIGHTNESS, 13f);
		return filter;
	}

	@Override
	public void setupSettings(LinearLayout view, Activity ctx) {
		view.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), view.getChildCount());
	}
}
