/*
 * Describes an effect named "sharp" whose getNewFilter builds an LLutFilter from a drawable
 * resource and stores it in the inherited filter field. It offers no setting rows.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.LLutFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class TestEffect3 extends MyEffect
{
    private static String id = "sharp";

    public TestEffect3(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.colors3;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        // The filter takes its data from the drawable resource id R.drawable.lut_mellow.
        filter = new LLutFilter(c, R.drawable.lut_mellow);
        return filter;
    }


    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {};

}
