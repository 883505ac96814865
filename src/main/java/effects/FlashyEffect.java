/*
 * Defines the "flashy" effect around FlashyFilter. Unlike the plain effects, it seeds each new
 * filter with fixed contrast and brightness before returning it. setupSettings then adds four rows
 * bound to the stored filter.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.flashy.FlashyFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class FlashyEffect extends MyEffect {
    private static String id = "flashy";

    public FlashyEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_flashy;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new FlashyFilter(ctx);
        // These values are applied on every getNewFilter call, so each new filter starts at
        // contrast 9 and brightness 11 whatever the previous filter held.
        filter.setParameter(FilterAttributes.CONTRAST, 9f);
        filter.setParameter(FilterAttributes.BRIGHTNESS, 11f);
        return filter;
    }

    public void setupSettings(LinearLayout lout, Activity ctx) {
        // Rows are appended in call order after existing children: fuzziness, contrast,
        // brightness, saturation.
        lout.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.CONTRAST, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, ctx, filter), lout.getChildCount());
        lout.addView(super.getSettingView(FilterAttributes.SATURATION, ctx, filter), lout.getChildCount());
    }
}
