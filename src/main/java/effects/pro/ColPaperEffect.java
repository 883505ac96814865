/*
 * Registers the "card" effect with its icon, using a CartonFilter as the image filter. The
 * constructor ignores its context argument and only sets the name and icon. getNewFilter must run
 * before setupSettings, because the four sliders it appends (fuzziness, contrast, brightness,
 * saturation) are bound to the filter stored in the inherited field.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.carton.CartonFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class ColPaperEffect extends MyEffect
{
	private static String id = "card";
	public ColPaperEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_card;
	}

	@Override
	public BasicFilter getNewFilter(Context context) {
		// A new CartonFilter replaces any earlier one in the field on every call, and the same
		// object is returned to the caller.
		filter = new CartonFilter(context);
		return filter;
	}

	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx)
	{
		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx,filter), settingPanel.getChildCount());
		
		
		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());
		
		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
		settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION,ctx, filter), settingPanel.getChildCount());
		
		
		
	}
	
	
}
