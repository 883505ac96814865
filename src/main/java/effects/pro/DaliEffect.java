/*
 * Registers the "soft" effect with its icon, rendered by a DaliFilter. getNewFilter creates the
 * filter and keeps it in the inherited field. setupSettings then appends fuzziness, contrast,
 * brightness and saturation sliders that all target that stored filter, so the two calls have to
 * be made in that order.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.dali.DaliFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class DaliEffect extends MyEffect
{
	private static String id = "soft";
	public DaliEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_soft;
	}

	@Override
	public BasicFilter getNewFilter(Context context) {
		// The field is overwritten on each call, so sliders added later always follow the most
		// recently created filter.
		filter = new DaliFilter(context);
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
