/*
 * Describes one selectable effect: the constructor sets its name and icon, getNewFilter builds a
 * new ScratchFilter and keeps it in the inherited filter field, and setupSettings adds three
 * setting rows bound to that field. getNewFilter therefore has to run first.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.pro.scratch.ScratchFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class ScratchEffect extends MyEffect
{
    private static String id = "scratch";
    public ScratchEffect(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.icon_marv;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new ScratchFilter(c);
        return filter;
    }


    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {
        // There is no saturation row here, only fuzziness, contrast and brightness, each appended
        // at the end of ll.
        ll.addView(super.getSettingView(FilterAttributes.FUZZINESS, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.CONTRAST, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, context, filter), ll.getChildCount());
    }

}
