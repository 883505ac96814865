/*
 * A selectable entry whose filter is a NoFilter and which offers no settings. Unlike the other
 * effects, it builds its filter in the constructor.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NoFilter;

public class ShopEffect extends MyEffect
{
    public ShopEffect(Context c)
    {
        name = "shop";
        // Because getNewFilter runs here, filter is already set as soon as the object is
        // constructed.
        filter = getNewFilter(c);
        drawableid = R.drawable.buy;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new NoFilter();
        return filter;
    }


    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {
    }

}
