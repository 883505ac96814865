/*
 * Describes one selectable effect: the constructor sets its name and icon, getNewFilter builds a
 * new SketchMeFilter and keeps it in the inherited filter field, and setupSettings adds four
 * setting rows bound to that field. getNewFilter therefore has to run before setupSettings.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.basic.FilterAttributes;
import filters.special.sketch.SketchMeFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class SketchMeEffect extends MyEffect
{
    private static String id = "sketchy";
    public SketchMeEffect(Context c)
    {
        this.name = id;
        this.drawableid = R.drawable.icon_sketchy;
    }


    @Override
    public BasicFilter getNewFilter(Context c)
    {
        filter = new SketchMeFilter(c);
        return filter;
    }


    @Override
    public void setupSettings(LinearLayout ll, Activity context)
    {
        // Each row is appended at the current end of ll, so fuzziness, contrast, brightness and
        // saturation show in that order.
        ll.addView(super.getSettingView(FilterAttributes.FUZZINESS, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.CONTRAST, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.BRIGHTNESS, context, filter), ll.getChildCount());
        ll.addView(super.getSettingView(FilterAttributes.SATURATION, context, filter), ll.getChildCount());
    }

}
