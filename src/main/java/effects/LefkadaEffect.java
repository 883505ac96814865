/*
 * Defines the "lefkada" effect, which shows the hatch icon, creates a fresh LefkadaFilter on each
 * getNewFilter call and adds no settings controls.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.special.LefkadaFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class LefkadaEffect extends MyEffect {
    private static String id = "lefkada";

    public LefkadaEffect(Context ctx) {
        name = id;
        drawableid = R.drawable.icon_hatch;
    }

    public BasicFilter getNewFilter(Context ctx) {
        filter = new LefkadaFilter(ctx);
        return filter;
    }

    /**
     * Adds nothing to lout, so this effect has no adjustable settings.
     */
    public void setupSettings(LinearLayout lout, Activity ctx) {

    }
}
