/*
 * Defines an effect shown as "bleak" with the bleak icon, backed by DarkyFilter. getNewFilter
 * stores each new filter in the inherited field, and setupSettings binds three rows to it.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.darky.DarkyFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class DarkyEffect extends MyEffect {
    private static String id = "bleak";

    public DarkyEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_bleak;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new DarkyFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Only fuzziness, contrast and brightness are offered, with no saturation row; each row is
        // appended after the existing children.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
    }
}
