/*
 * Ties the "marv" effect to a SinCityFilter and an icon, and offers fuzziness, contrast and
 * brightness sliders for it. getNewFilter must run before setupSettings, since the sliders read
 * and write the filter it stores.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.sincity.SinCityFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MarvEffect extends MyEffect{
	private static String id= "marv";
	
	public MarvEffect(Context context){
		name= id;
		drawableid= R.drawable.icon_marv;
	}
	
	public BasicFilter getNewFilter(Context context){
		// Kept in the inherited field, so later getFilter calls reuse this instance and destroy
		// can release it.
		filter= new SinCityFilter(context);
		return filter;
	}
	
	@Override
	public void setupSettings(LinearLayout view, Activity ctx) {
		view.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), view.getChildCount());
	}
}
