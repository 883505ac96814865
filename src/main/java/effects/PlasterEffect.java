/*
 * Ties the "plaster" effect to a MexicoFilter and three sliders for fuzziness, contrast and
 * brightness; getNewFilter must come before setupSettings.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.MexicoFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class PlasterEffect extends MyEffect {
	private static String id= "plaster";

	public PlasterEffect(Context context){
		name= id;
		drawableid= R.drawable.icon_plaster;
	}
	
	public BasicFilter getNewFilter(Context context){
		// Assigning the field makes this the instance that getFilter returns, that setupSettings
		// binds to and that destroy releases.
		filter= new MexicoFilter(context);
		return filter;
	}
	
	@Override
	public void setupSettings(LinearLayout view, Activity ctx) {
		// Appended one after another, the sliders appear in this order.
		view.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), view.getChildCount());
		view.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), view.getChildCount());
	}
}
