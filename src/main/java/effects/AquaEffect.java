/*
 * Defines the "aqua" effect, pairing a display name and icon with an AquaFilter. getNewFilter
 * creates a new filter on every call and stores it in the inherited filter field. setupSettings
 * ties its controls to the filter stored last, so it belongs after getNewFilter.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.aqua.AquaFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class AquaEffect extends MyEffect {
    private static String id = "aqua";

    public AquaEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_aqua;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new AquaFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Appending at lout.getChildCount() puts each row after the existing children, so this
        // call order is the order on screen.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), lout.getChildCount());
    }
}
