/*
 * Creates a bright, high-contrast look from seven GPU stages: lookup-table colour with contrast
 * 1.4 and saturation 0.9, a bilateral blur, an unsharp mask, the matte overlay, the flow stage, a
 * Kuwahara pass and a closing sharpen. Fuzziness is written to and read from the flow stage
 * itself, so no copy is kept here. Other scalar names go to the colour stage, and arrays always go
 * to the flow stage.
 */
package filters.special.flashy;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.BilateralBlurFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class FlashyFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow;

    public FlashyFilter(Context context) {
        color = new LLutFilter(context, R.drawable.lut_high);
        color.setContrast(1.4f);
        color.setSaturation(0.9f);

        BilateralBlurFilter bilateral = new BilateralBlurFilter(2.5f);

        FlashySketcher overlay = new FlashySketcher(context, R.drawable.matte);
        UnsharpMaskFilter sharpen1 = new UnsharpMaskFilter(1, 1);
        flow = new FlowFilter(context, 2, 10);
        KuwaharaFilter kuwahara = new KuwaharaFilter(1, 2);
        UnsharpMaskFilter sharpen2 = new UnsharpMaskFilter(2, 2, 0.03f);

        color.addTarget(bilateral);
        bilateral.addTarget(sharpen2);
        sharpen2.addTarget(overlay);
        overlay.addTarget(flow);
        flow.addTarget(kuwahara);
        kuwahara.addTarget(sharpen1);
        // sharpen1 is both the last link and the registered terminal, so its output is the group's
        // result.
        sharpen1.addTarget(this);

        registerInitialFilter(color);
        registerFilter(bilateral);
        registerFilter(overlay);
        registerFilter(flow);
        registerFilter(kuwahara);
        registerFilter(sharpen2);
        registerTerminalFilter(sharpen1);
    }

    @Override
    public void setParameter(String paramName, float newValue) {
        if (paramName.equals(FilterAttributes.FUZZINESS)) {
            flow.setParameter(paramName, newValue);
        } else {
            color.setParameter(paramName, newValue);
        }
    }

    @Override
    public void setParameter(String paramName, float[] newValues) {
        flow.setParameter(paramName, newValues);

    }

    @Override
    public float getParameter(String paramName) {
        // Reads back from the flow stage, so the value is whatever flow last stored, with no copy
        // kept in this class.
        if (paramName.equals(FilterAttributes.FUZZINESS)) {
            return flow.getParameter(paramName);
        } else {
            return color.getParameter(paramName);
        }
    }
}
