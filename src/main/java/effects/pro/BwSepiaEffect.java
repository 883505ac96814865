/*
 * Registers the monochrome sepia effect under the name "m-sepia" and builds a BwSepiaFilter on
 * request. setupSettings appends four sliders (fuzziness, contrast, brightness, saturation), each
 * tied to the filter that getNewFilter last stored. Calling setupSettings before getNewFilter
 * hands the sliders whatever the inherited field held before.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.sepia.BwSepiaFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class BwSepiaEffect extends MyEffect
{
	private static String id = "m-sepia";

	public BwSepiaEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_msepia;
	}
	
	@Override
	public BasicFilter getNewFilter(Context context) {
		 filter = new BwSepiaFilter(context);
		 return filter;
	}
	
	
	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx) 
	{
		
		// Each view goes in at the current child count, so the sliders stack in the order written
		// below any existing panel content.
		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx,filter), settingPanel.getChildCount());
		
		
		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());
		
		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
		settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION,ctx, filter), settingPanel.getChildCount());
	}
	
}
