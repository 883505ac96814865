/*
 * Registers the "haze" effect with its icon, rendered by a PaintTextureFilter. The filter created
 * by getNewFilter is kept in the inherited field. setupSettings appends four sliders (fuzziness,
 * contrast, brightness, saturation) bound to that field's value, so it must follow getNewFilter.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.paintexture.PaintTextureFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class HazeEffect extends MyEffect
{
	private static String id = "haze";
	public HazeEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_haze;
	}

	@Override
	public BasicFilter getNewFilter(Context context) {
		filter = new PaintTextureFilter(context);
		return filter;
	}


	
	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx) 
	{
	
		// Appending at getChildCount() keeps the sliders in the order they are added here, after
		// any views the panel already holds.
		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx,filter), settingPanel.getChildCount());
		
		
		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());
		
		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
		settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION,ctx, filter), settingPanel.getChildCount());
	}
}
