/*
 * Chains a bilateral blur, an unsharp mask, the flow stage, colour adjustments and MoneyFilter
 * into one group, so the image is smoothed, edge-enhanced, flowed, adjusted and finally redrawn by
 * MoneyFilter as gray line patterns. Float keys are routed by name: fuzziness to the flow stage,
 * and contrast, brightness and saturation to the adjustments stage.
 */
package filters.pro.money;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralBlurFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class CashFilter extends GroupFilter {
    FlowFilter flow1;
    AdjustmentsFilter adjustments;

    public CashFilter(Context context) {
        UnsharpMaskFilter mask = new UnsharpMaskFilter(1, 20f, 0.04f);
        flow1 = new FlowFilter(context, 1f, 9f);
        BilateralBlurFilter exp = new BilateralBlurFilter(3f);
        adjustments = new AdjustmentsFilter();
        // Contrast 1.5 and saturation 1.1 are starting values; later CONTRAST or SATURATION calls
        // are passed to this same object.
        adjustments.setContrast(1.5f);
        adjustments.setSaturation(1.1f);
        MoneyFilter mns = new MoneyFilter();
        exp.addTarget(mask);
        mask.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(mns);
        mns.addTarget(this);
        registerInitialFilter(exp);
        registerFilter(flow1);
        registerFilter(mask);
        registerFilter(adjustments);
        registerTerminalFilter(mns);
    }

    public void setParameter(String prop, float[] val) {
        flow1.setParameter(prop, val);
    }

    /**
     * Nothing is stored in this class, so values live only in the stages; keys other than the four
     * listed have no effect.
     */
    public void setParameter(String prop, float val) {
        if (prop.equals(FilterAttributes.FUZZINESS)) {
            flow1.setParameter(prop, val);
        } else if (prop.equals(FilterAttributes.CONTRAST)) {
            adjustments.setParameter(prop, val);
        } else if (prop.equals(FilterAttributes.BRIGHTNESS)) {
            adjustments.setParameter(prop, val);
        } else if (prop.equals(FilterAttributes.SATURATION)) {
            adjustments.setParameter(prop, val);
        }
    }

    public float getParameter(String prop) {
        if (prop.equals(FilterAttributes.FUZZINESS)) {
            return flow1.getParameter(prop);
        } else if (prop.equals(FilterAttributes.CONTRAST)) {
            return adjustments.getParameter(prop);
        } else if (prop.equals(FilterAttributes.BRIGHTNESS)) {
            return adjustments.getParameter(prop);
        } else if (prop.equals(FilterAttributes.SATURATION)) {
            return adjustments.getParameter(prop);
        }
        // Unknown keys read back as 0, which looks the same as a stored zero.
        return 0;
    }

}
