/*
 * Registers the "pure" black effect with its icon, rendered by a PureBlackFilter. getNewFilter
 * stores the filter in the inherited field. setupSettings appends four sliders (fuzziness,
 * contrast, brightness, saturation) that act on that stored filter, so the filter must be created
 * before the panel is built.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.pureblack.PureBlackFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class PureBlackEffect extends MyEffect
{
	private  static String id = "pure";
	
	public PureBlackEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_pure;
	}
	@Override
	public BasicFilter getNewFilter(Context context) {
		filter = new PureBlackFilter(context);
		return filter;
	}
	
	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx)
	{
	
		// Each slider goes in at the current child count, which keeps the order written here below
		// any existing views.
		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx,filter), settingPanel.getChildCount());
		
		
		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());
		
		
		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
		settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION,ctx, filter), settingPanel.getChildCount());
		
		
	}
}
