/*
 * Builds a dark sketch look from five GPU stages: a fine unsharp mask takes the input, then
 * brightness and contrast adjustment, a textured overlay, the flow stage and a final lookup-table
 * colour shift. Scalar sets handle only fuzziness, contrast and brightness. Fuzziness goes to the
 * flow stage and is cached here, the other two go to the adjustments stage, and any other name is
 * ignored on set and reads back as 0. Array-valued parameters skip that routing and all go to the
 * flow stage.
 */
package filters.special.darky;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class DarkyFilter extends GroupFilter {

    AdjustmentsFilter adjustments;
    FlowFilter flow;
    float sigma = 10;
    public DarkyFilter(Context context) {

        UnsharpMaskFilter sharpen1 = new UnsharpMaskFilter(1, 7, 0.01f);
        adjustments = new AdjustmentsFilter();
        adjustments.setContrast(1.4f);

        flow = new FlowFilter(context, 2, sigma);

        LookupFilter colorShift = new LookupFilter(context, R.drawable.lut_rising);

        DarkyTextureFilter overlay = new DarkyTextureFilter(context, R.drawable.sketch3, 4);


        sharpen1.addTarget(adjustments);
        adjustments.addTarget(overlay);
        overlay.addTarget(flow);
        flow.addTarget(colorShift);
        colorShift.addTarget(this);


        registerInitialFilter(sharpen1);
        registerFilter(adjustments);
        registerFilter(overlay);
        registerFilter(flow);
        registerTerminalFilter(colorShift);
    }

    /**
     * Forwards every name, whatever it is, straight to the flow stage; sigma is left unchanged
     * here.
     */
    @Override
    public void setParameter(String paramName, float[] newValues) {
        flow.setParameter(paramName, newValues);

    }

    @Override
    public float getParameter(String paramName) {

        if (paramName.equals(FilterAttributes.FUZZINESS)) {
            return sigma;
        } else if (paramName.equals(FilterAttributes.CONTRAST)) {
            return adjustments.getParameter(paramName);
        } else if (paramName.equals(FilterAttributes.BRIGHTNESS)) {
            return adjustments.getParameter(paramName);
        }
        // Unknown names fall through to 0 rather than failing.
        return 0;
    }
    @Override
    public void setParameter(String paramName, float newValue) {

        if (paramName.equals(FilterAttributes.FUZZINESS)) {
            sigma = newValue;
            flow.setParameter(paramName, newValue);
        } else if (paramName.equals(FilterAttributes.CONTRAST)) {
            adjustments.setParameter(paramName, newValue);

        } else if (paramName.equals(FilterAttributes.BRIGHTNESS)) {

            adjustments.setParameter(paramName, newValue);
        }
    }
}
