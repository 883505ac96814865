/*
 * Registers the "newman" effect with its icon, rendered by a NewmanFilter. getNewFilter creates
 * the filter, keeps it in the inherited field and returns it. setupSettings then appends
 * fuzziness, contrast, brightness and saturation sliders, all bound to that stored filter, so it
 * depends on getNewFilter having run first.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.colormoney.NewmanFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class NewmanEffect extends MyEffect
{
	private static String id = "newman";
	public NewmanEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_newman;
	}

	@Override
	public BasicFilter getNewFilter(Context context) {
        // Every call replaces the stored filter, so only the newest instance is seen by settings
        // built afterwards.
        filter = new NewmanFilter(context);
        return filter;
	}


	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx)
	{

		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), settingPanel.getChildCount());


		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());

		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
		settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION,ctx, filter), settingPanel.getChildCount());


	}


}
