/*
 * Defines an effect that is labelled "row" and uses the row icon while building BoldFilter
 * instances. getNewFilter stores each new filter in the inherited field, and setupSettings later
 * binds its sliders to that field.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.pro.bold.BoldFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class BoldEffect extends MyEffect {
    private static String id = "row";

    public BoldEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_row;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new BoldFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Rows are appended in call order, giving fuzziness, saturation, brightness, then
        // contrast, so swapping these lines reorders the panel.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
    }
}
