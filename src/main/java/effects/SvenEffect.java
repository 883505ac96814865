/*
 * Describes one selectable effect: the constructor sets its name and icon, getNewFilter builds a
 * new SvenFilter and keeps it in the inherited filter field, and setupSettings adds three setting
 * rows bound to that field. getNewFilter therefore has to run first.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.sven.SvenFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class SvenEffect extends MyEffect
{
    private static String id = "sven";
    public SvenEffect(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.icon_sven;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new SvenFilter(c);
        return filter;
    }


    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {
        // This effect has a hue row in place of contrast and saturation, giving fuzziness, hue and
        // brightness in that order.
        ll.addView(super.getSettingView(FilterAttributes.FUZZINESS, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.HUE, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, context, filter), ll.getChildCount());
    }

}
