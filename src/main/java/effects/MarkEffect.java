/*
 * Defines the "mark" effect. getNewFilter swaps in a new MarkFilter and keeps it in the inherited
 * field, and setupSettings binds three rows to that filter, so it relies on getNewFilter having
 * run.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.mark.MarkFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MarkEffect extends MyEffect {
    private static String id = "mark";

    public MarkEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_mark;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new MarkFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Only fuzziness, contrast and brightness rows are offered, each appended after the
        // children already in lout.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
    }
}
