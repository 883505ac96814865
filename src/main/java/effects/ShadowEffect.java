/*
 * Describes one selectable effect: the constructor sets its name and icon, getNewFilter builds a
 * new ShadowFilter and keeps it in the inherited filter field, and setupSettings adds three
 * setting rows bound to that field. getNewFilter therefore has to run first.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.shadows.ShadowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class ShadowEffect extends MyEffect
{
    private static String id = "shadow";

    public ShadowEffect(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.icon_shadow;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new ShadowFilter(c);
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
