/*
 * Defines the "fluffy" effect, which reuses the ama icon and offers two colour-picker bars instead
 * of the shared setting rows. Moving a bar writes the picked red, green and blue into the current
 * FluffyFilter: the first bar sets the highlight colour and the second the shadow colour. Each
 * change also asks for a redraw when the host is an ImageviewActivity.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;

import filters.special.fluffy.FluffyFilter;

import fenredor.camart.cartoon.ImageviewActivity;
import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class FluffyEffect extends MyEffect {
    private static String id = "fluffy";

    public FluffyEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_ama;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new FluffyFilter(ctx);
        return filter;
    }

    /**
     * ctx is final so the anonymous listeners can use it to request a render.
     */
    public void setupSettings(LinearLayout lout, final Activity ctx) {
        ColorPickerSeekBar bar1 = new ColorPickerSeekBar(ctx,
                1791);
        // The first bar is appended after the existing children, ahead of the second bar.
        lout.addView(bar1, lout.getChildCount());

        bar1.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The listener reads the filter field when a colour changes, not when the bar is
            // built, and casts it to FluffyFilter, so the field must hold one from getNewFilter by
            // then.
            @Override
            public void onColorChanged(SeekBar seekBar, int red, int green,
                                       int blue, boolean fromUser) {
                ((FluffyFilter) filter).setHighlightColour(red, green, blue);
                // Other activities get no redraw request here, though the colour still reaches the
                // filter.
                if (ctx instanceof ImageviewActivity)
                    ((ImageviewActivity) ctx).requestRender();
            }
        });

        ColorPickerSeekBar bar2 = new ColorPickerSeekBar(ctx,
                82);
        lout.addView(bar2, lout.getChildCount());
        // Follows the first bar's pattern but feeds the shadow colour; the start and stop touch
        // callbacks do nothing.
        bar2.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onColorChanged(SeekBar seekBar, int red, int green,
                                       int blue, boolean fromUser) {
                ((FluffyFilter) filter).setShadowColour(red, green, blue);
                if (ctx instanceof ImageviewActivity)
                    ((ImageviewActivity) ctx).requestRender();
            }
        });

    }
}
