/*
 * Assembles a cartoon-style GPU filter chain. Frames enter at a bilateral contrast stage, then
 * pass through unsharp masking, a flow filter, colour adjustments (contrast 1.5, saturation 1.8)
 * and FourFilterToon, whose output goes to this group. Named parameter calls are routed to the
 * flow stage (fuzziness) or the adjustments stage (contrast, brightness, saturation).
 */
package filters.special.toon;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class MyToonFilter extends GroupFilter {

    FlowFilter flow1;
    AdjustmentsFilter adjustments;


    public MyToonFilter(Context context){
        super();

        UnsharpMaskFilter usm = new UnsharpMaskFilter(1,20f,0.05f);
        flow1 = new FlowFilter(context,2f, 11f);

        BilateralCotrastFilter bilateralCotrastFilter = new BilateralCotrastFilter(-2f,1);

        adjustments = new AdjustmentsFilter();
        adjustments.setContrast(1.5f);
        adjustments.setSaturation(1.8f);

        FourFilterToon toon = new FourFilterToon();

        bilateralCotrastFilter.addTarget( usm );
        usm.addTarget(flow1);

        flow1.addTarget(adjustments);

        adjustments.addTarget(toon);

        // Sending the last stage's output to the group itself is what makes the chain's result
        // leave the group.
        toon.addTarget(this);

        // Frames fed to the group enter the chain here, so the bilateral stage runs first even
        // though it is created after the unsharp mask.
        registerInitialFilter( bilateralCotrastFilter );
        registerFilter( flow1 );
        registerFilter( usm );
        registerFilter(adjustments);
        registerTerminalFilter( toon );
    }

    @Override
    public void setParameter(String name, float[] value) {
        // Every array-valued parameter goes to the flow stage, whatever its name.
        flow1.setParameter(name, value);
    }

    @Override
    public void setParameter(String name, float value) {
        // Names other than these four are ignored. A null name throws at the first equals call.
        if (name.equals(FilterAttributes.FUZZINESS)) {
            flow1.setParameter(name, value);
        } else if (name.equals(FilterAttributes.CONTRAST)) {
            adjustments.setParameter(name,value);
        } else if (name.equals(FilterAttributes.BRIGHTNESS)) {
            adjustments.setParameter(name,value);
        } else if (name.equals(FilterAttributes.SATURATION)) {
            adjustments.setParameter(name,value);
        }
    }

    @Override
    public float getParameter(String name) {
        if (name.equals(FilterAttributes.FUZZINESS)) {
            return flow1.getParameter(name);
        } else if (name.equals(FilterAttributes.CONTRAST)) {
            return adjustments.getParameter(name);
        } else if (name.equals(FilterAttributes.BRIGHTNESS)) {
            return adjustments.getParameter(name);
        } else if (name.equals(FilterAttributes.SATURATION)) {
            return adjustments.getParameter(name);
        }
        // Unknown names read as 0, which cannot be told apart from a real parameter value of 0.
        return 0;
    }
}
