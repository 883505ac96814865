/*
 * Produces a paint look through six GPU stages in one chain: lookup-table colour with contrast
 * 1.8, an unsharp mask, the paint overlay, the flow stage, a Kuwahara smoothing pass and a final
 * sharpen that feeds the group output. Scalar fuzziness goes to the flow stage and is mirrored in
 * sigma for reads. Other scalar names go to the colour stage, while array values always go to the
 * flow stage.
 */
package filters.special.doubl;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class DoubleFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow;
    /**
     * Starts at 15 and is passed into the flow constructor, so reads match the stage before any
     * set.
     */
    float sigma = 15;

    public DoubleFilter(Context context) {
        color = new LLutFilter(context, R.drawable.lut_k6);
        color.setContrast(1.8f);

        DoubleSketcher overlay = new DoubleSketcher(context, R.drawable.paint1);
        UnsharpMaskFilter sharpen1 = new UnsharpMaskFilter(1, 4);
        flow = new FlowFilter(context, 2, sigma);
        KuwaharaFilter kuwahara = new KuwaharaFilter(1, 3);
        UnsharpMaskFilter sharpen2 = new UnsharpMaskFilter(2, 4);

        color.addTarget(sharpen2);
        sharpen2.addTarget(overlay);
        overlay.addTarget(flow);
        flow.addTarget(kuwahara);
        kuwahara.addTarget(sharpen1);
        sharpen1.addTarget(this);

        registerInitialFilter(color);
        registerFilter(overlay);
        registerFilter(flow);
        registerFilter(kuwahara);
        registerFilter(sharpen2);
        registerTerminalFilter(sharpen1);
    }

    @Override
    public void setParameter(String paramName, float[] newValues) {
        // An array set leaves sigma untouched.
        flow.setParameter(paramName, newValues);

    }

    @Override
    public void setParameter(String paramName, float newValue) {
        if (paramName.equals(FilterAttributes.FUZZINESS)) {
            sigma = newValue;
            flow.setParameter(paramName, newValue);
        } else {
            color.setParameter(paramName, newValue);
        }
    }

    @Override
    public float getParameter(String paramName) {
        if (paramName.equals(FilterAttributes.FUZZINESS)) {
            return sigma;
        } else {
            return color.getParameter(paramName);
        }
    }
}
