/*
 * Describes an effect named "test2" whose getNewFilter builds a new ToonCityFilter and stores it
 * in the inherited filter field. It offers no setting rows.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.special.tooncity.ToonCityFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class TestEffect2 extends MyEffect
{
    private static String id = "test2";

    public TestEffect2(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.colors3;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new ToonCityFilter(c);
        return filter;
    }


    /**
     * The empty body adds nothing to ll, so this effect has no adjustable attributes.
     */
    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {};

}
