/*
 * Defines the "choco" effect. getNewFilter creates a new ChocoFilter each time and remembers it in
 * the inherited filter field. setupSettings then adds four adjustment rows bound to that
 * remembered filter, so it relies on getNewFilter having been called.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.choco.ChocoFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class ChocoEffect extends MyEffect {
    private static String id = "choco";

    public ChocoEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_choco;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new ChocoFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Passing lout.getChildCount() as the index appends each row, so on-screen order matches
        // the order of these calls.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), lout.getChildCount());
    }
}
