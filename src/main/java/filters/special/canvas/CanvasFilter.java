/*
 * Builds a four-stage GPU chain for a canvas look: a lookup-table colour pass with contrast 1.8,
 * an unsharp mask, a flow stage and the canvas overlay, whose output is the group's output.
 * Fuzziness is forwarded to the flow stage and cached in sigma for reads, and every other
 * parameter goes to the colour stage.
 */
package filters.special.canvas;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class CanvasFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow;
    /**
     * Starts at 10 to match the literal given to the flow constructor, so getParameter reports the
     * flow stage's real value before any set.
     */
    float sigma = 10;

    public CanvasFilter(Context context) {
        color = new LLutFilter(context, R.drawable.lut_elder);
        color.setContrast(1.8f);

        CanvasSketcher overlay = new CanvasSketcher(context, R.drawable.canvas2);
        flow = new FlowFilter(context, 2, 10);
        UnsharpMaskFilter sharpen2 = new UnsharpMaskFilter(2, 2);

        color.addTarget(sharpen2);
        sharpen2.addTarget(flow);
        flow.addTarget(overlay);
        overlay.addTarget(this);

        registerInitialFilter(color);
        registerFilter(flow);
        registerFilter(sharpen2);
        registerTerminalFilter(overlay);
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
