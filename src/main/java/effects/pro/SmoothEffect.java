/*
 * Registers the "smooth" effect with its icon, rendered by a SmoothFilter. The constructor ignores
 * its context and only sets the name and icon. getNewFilter creates the filter and stores it in
 * the inherited field, which setupSettings reads when it appends the fuzziness, contrast,
 * brightness and saturation sliders.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.smooth.SmoothFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class SmoothEffect extends MyEffect
{
	private static String id = "smooth";
	
	public SmoothEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_smooth;
	}

	
	@Override
	public BasicFilter getNewFilter(Context context) {
		 // A new filter replaces the previous one on every call, and the same object is returned.
		 filter = new SmoothFilter(context);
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
