/*
 * Registers the "stamp" effect with its icon, rendered by a PaintingFilter. getNewFilter creates
 * the filter and stores it in the inherited field. setupSettings reads that field to append
 * fuzziness, contrast, brightness and saturation sliders, so calling it before any filter exists
 * leaves the sliders with whatever the field held before.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.paint.PaintingFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class StampEffect extends MyEffect {
    private static String id = "stamp";

    public StampEffect(Context context) {
        this.name = id;
        drawableid = R.drawable.icon_stamp;
    }

    @Override
    public BasicFilter getNewFilter(Context context) {
        filter = new PaintingFilter(context);
        return filter;
    }


    @Override
    public void setupSettings(final LinearLayout settingPanel, final Activity ctx) {

        // Adding at getChildCount() places each slider after everything already in the panel, so
        // the on-screen order matches the call order.
        settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), settingPanel.getChildCount());


        settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), settingPanel.getChildCount());


        settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), settingPanel.getChildCount());
        settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), settingPanel.getChildCount());
    }
}
