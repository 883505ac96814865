/*
 * Registers the black-and-white effect as "bw" with its icon and builds a BwFilter on request. Its
 * settings panel gets three sliders (fuzziness, contrast and brightness) but no saturation slider.
 * setupSettings uses the filter that the last getNewFilter call stored.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.bw.BwFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class BwEffect extends MyEffect
{
	private  static String id = "bw";
	public BwEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_bw;
	}
	
	@Override
	public BasicFilter getNewFilter(Context context) {
		 // Each call makes a fresh filter and overwrites the field, so only the newest instance
		 // reaches any setupSettings call made afterwards.
		 filter = new BwFilter(context);
		 return filter;
	}
	
	
	
	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx) 
	{
	
		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx,filter), settingPanel.getChildCount());
		
		
		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());
		
		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
	}
}
