/*
 * Ties the "paint" effect to a DoubleFilter and offers fuzziness, contrast, brightness and
 * saturation sliders. setupSettings reads the filter field, so getNewFilter or getFilter must have
 * run first.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.doubl.DoubleFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class PaintEffect extends MyEffect{
	private static String id= "paint";
	
	public PaintEffect(Context context){
		name= id;
		drawableid= R.drawable.icon_paint;
	}
	
	public BasicFilter getNewFilter(Context context){
		// Kept in the inherited field, so getFilter returns this instance afterwards and destroy
		// can release it.
		filter= new DoubleFilter(context);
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
