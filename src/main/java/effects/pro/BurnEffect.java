/*
 * Registers the paper-burn effect under the name "burn" with its icon, creates a BurnFilter on
 * request, and fills a settings panel with four sliders for that filter. getNewFilter stores the
 * new filter in the inherited filter field, and setupSettings reads that field, so getNewFilter
 * has to run first for the sliders to act on the current filter.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.burn.paper.BurnFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class BurnEffect extends MyEffect {
    private static String id = "burn";

    public BurnEffect(Context context) {
        this.name = id;
        drawableid = R.drawable.icon_burn;
    }

    @Override
    public BasicFilter getNewFilter(Context context) {
        filter = new BurnFilter(context);
        return filter;
    }


    @Override
    public void setupSettings(final LinearLayout settingPanel, final Activity ctx) {

        // Inserting at getChildCount() appends to the end, so the sliders show up in call order
        // (fuzziness, contrast, brightness, saturation) after any views already in the panel.
        settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), settingPanel.getChildCount());


        settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), settingPanel.getChildCount());


        settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), settingPanel.getChildCount());
        settingPanel.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), settingPanel.getChildCount());
    }
}
