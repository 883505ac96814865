/*
 * Defines the "barack" effect around BarackFilter. Each getNewFilter call replaces the inherited
 * filter field with a new instance, and setupSettings adds controls tied to that current filter.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.barack.BarackFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class BarackEffect extends MyEffect {
    private static String id = "barack";

    public BarackEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_barack;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new BarackFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        // Unlike most effects here, this one offers hue instead of saturation. Rows are appended
        // one after another, giving fuzziness, hue, brightness, contrast.
        lout.addView(super.getSettingView(FilterAttributes.HUE, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
    }
}
