/*
 * Defines the "ama" effect. The constructor sets its display name and icon, and getNewFilter
 * builds a fresh AmaFilter and keeps it in the inherited filter field. setupSettings binds its
 * rows to whatever filter that field holds, so getNewFilter should run first.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.AmaFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class AmaEffect extends MyEffect {
    private static String id = "ama";

    public AmaEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_ama;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new AmaFilter(ctx);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Each row is appended at the current child count, so the panel shows fuzziness, contrast,
        // brightness, then saturation, after any views already in lout.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), lout.getChildCount());
    }
}
