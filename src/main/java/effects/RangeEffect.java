/*
 * Describes one selectable effect: the constructor sets its name and icon, getNewFilter builds a
 * new MonoSmoothFilter and keeps it in the inherited filter field, and setupSettings adds four
 * setting rows bound to that field. getNewFilter therefore has to run before setupSettings.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.MonoSmoothFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class RangeEffect extends MyEffect
{
    private static String id = "range";

    public RangeEffect(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.icon_range;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new MonoSmoothFilter(c);
        return filter;
    }


    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {
        // Passing ll.getChildCount() as the index appends, so the rows appear in call order below
        // any views already in ll.
        ll.addView(super.getSettingView(FilterAttributes.FUZZINESS, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.CONTRAST, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.SATURATION, context, filter), ll.getChildCount());
    }

}
