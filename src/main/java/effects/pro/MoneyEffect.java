/*
 * Registers the "cash" effect with its icon, rendered by a CashFilter. getNewFilter stores the
 * filter in the inherited field. setupSettings appends only fuzziness, contrast and brightness
 * sliders for it, with no saturation slider, so it must be called after getNewFilter.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.money.CashFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MoneyEffect extends MyEffect
{
	private static String id = "cash";
	public MoneyEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_cash;
	}
	
	@Override
	public BasicFilter getNewFilter(Context context) {
		 // A fresh filter on every call replaces the previous one in the field.
		 filter = new CashFilter(context);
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
