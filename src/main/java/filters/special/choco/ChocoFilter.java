/*
 * Chains six GPU stages for a sketch look: a lookup-table colour pass, a bilateral contrast pass,
 * a sharpen, the sketch overlay, a second sharpen and finally the flow stage, whose output leaves
 * the group. The colour stage takes the group's input. Fuzziness is the only parameter kept
 * outside the colour stage; it is cached in sigma, and the flow stage is never asked for it back.
 */
package filters.special.choco;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class ChocoFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow;
    /**
     * Field initializers run before the constructor body, so this value is already set when it is
     * passed to the flow constructor, and the cached value and the stage start out equal.
     */
    float sigma = 9;
    public ChocoFilter(Context context) {
        color = new LLutFilter(context, R.drawable.lut_amatorka);
        color.setContrast(1.8f);

        ChocoSketcher overlay = new ChocoSketcher(context, R.drawable.sketch1);
        UnsharpMaskFilter sharpen1 = new UnsharpMaskFilter(1, 4);
        flow = new FlowFilter(context, 1, sigma);
        BilateralCotrastFilter contrast = new BilateralCotrastFilter(-0.8f, 1);
        UnsharpMaskFilter sharpen2 = new UnsharpMaskFilter(2, 4);

        color.addTarget(contrast);
        contrast.addTarget(sharpen2);
        sharpen2.addTarget(overlay);
        overlay.addTarget(sharpen1);
        sharpen1.addTarget(flow);
        flow.addTarget(this);

        registerInitialFilter(color);
        registerFilter(overlay);
        registerFilter(sharpen1);
        registerFilter(contrast);
        registerFilter(sharpen2);
        registerTerminalFilter(flow);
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
