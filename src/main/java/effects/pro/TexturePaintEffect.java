/*
 * Registers the "paper" effect with its icon, rendered by a PaperFilter. getNewFilter stores the
 * created filter in the inherited field. setupSettings appends only fuzziness, contrast and
 * brightness sliders bound to that filter, with no saturation slider, and relies on getNewFilter
 * having been called first.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.paper.PaperFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class TexturePaintEffect extends MyEffect
{
	private static String id = "paper";
	public TexturePaintEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_paper;
	}


	@Override
	public BasicFilter getNewFilter(Context context) {
		// Each call overwrites the stored filter with a fresh PaperFilter.
		filter = new PaperFilter(context);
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
