/*
 * Builds a second cartoon chain: unsharp mask, then a flow filter (1, 16), contrast adjustment,
 * ToonCityBlack, and a final flow filter (2, 0) whose output leaves the group. Only the final flow
 * stage and the adjustments stage can be changed through parameters. The fields sigma, contrast
 * and brightness keep the last values set. Fuzziness is read back from sigma, while contrast and
 * brightness are read from the adjustments stage.
 */
package filters.special.tooncity;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class ToonCityFilter extends GroupFilter {

    /**
     * Reported as the fuzziness until a fuzziness value is set, whatever the second flow stage was
     * built with.
     */
    float sigma = 8;
    float contrast = 1.9f;
    float brightness = 1;

    AdjustmentsFilter adjustments;

    FlowFilter flow2;


    public ToonCityFilter(Context context) {
        super();

        UnsharpMaskFilter usm = new UnsharpMaskFilter(1,7f,0.02f);
        // Kept local, so this first flow stage's settings stay fixed after construction.
        FlowFilter flow1 = new FlowFilter(context,1f, 16f);

        adjustments = new AdjustmentsFilter();
        adjustments.setContrast(contrast);

        flow2 = new FlowFilter(context,2f, 0f);

        ToonCityBlack toonCityBlack = new ToonCityBlack();

        usm.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(toonCityBlack);
        toonCityBlack.addTarget(flow2);
        flow2.addTarget(this);

        registerInitialFilter( usm );
        registerFilter( flow1 );
        registerFilter(adjustments);
        registerFilter(toonCityBlack);
        registerTerminalFilter( flow2 );
    }

    /**
     * Saturation and any other name fall through unchanged. A null name throws at the first equals
     * call.
     */
    @Override
    public void setParameter(String name, float value) {
        if (name.equals(FilterAttributes.FUZZINESS)) {
            sigma = value;
            flow2.setParameter(name, value);
        } else if (name.equals(FilterAttributes.CONTRAST)) {
            contrast = value;
            adjustments.setParameter(name,value);
        } else if (name.equals(FilterAttributes.BRIGHTNESS)) {
            brightness = value;
            adjustments.setParameter(name, value);
        }
    }

    @Override
    public float getParameter(String name) {
        if (name.equals(FilterAttributes.FUZZINESS)) {
            return sigma;
        } else if (name.equals(FilterAttributes.CONTRAST)) {
            return adjustments.getParameter(name);
        } else if (name.equals(FilterAttributes.BRIGHTNESS)) {
            return adjustments.getParameter(name);
        }
        // Names not handled above, saturation included, read as 0.
        return 0;
    }

}
