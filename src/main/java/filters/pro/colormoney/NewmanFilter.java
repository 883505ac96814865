package filters.pro.colormoney;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;
import filters.pro.money.MoneyFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.processing.BilateralBlurFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

/**
 * Colour CashFilter: bilateral blur, strong unsharp mask, flow and colour adjustments, then the
 * grey engraving of MoneyFilter is coloured by the adjusted image in a colour blend.
 */
public class NewmanFilter extends GroupFilter {
    FlowFilter flow1;
    AdjustmentsFilter adjustments;
    /**
     * A copy of the fuzziness given to flow1, returned by getParameter. It starts at the 9 passed
     * to flow1.
     */
    float sigma = 9f;

    public NewmanFilter(Context context) {
        UnsharpMaskFilter mask = new UnsharpMaskFilter(1, 20f, 0.04f);
        flow1 = new FlowFilter(context, 1f, sigma);
        BilateralBlurFilter exp = new BilateralBlurFilter(3f);
        adjustments = new AdjustmentsFilter();
        adjustments.setContrast(1.5f);
        adjustments.setSaturation(1.1f);
        MoneyFilter mns = new MoneyFilter();
        MultiInputFilter blend = new ColourBlendFilter();
        // The chain runs exp, mask, flow1, adjustments. adjustments then feeds both the engraving
        // and the blend.
        exp.addTarget(mask);
        mask.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(mns);
        // adjustments reaches the blend directly as well as through mns, so the blend gets two
        // inputs.
        adjustments.addTarget(blend);
        mns.addTarget(blend);
        blend.addTarget(this);
        // The engraving is the base, so its lines give the luminosity; the adjusted image gives
        // the colour.
        blend.registerFilterLocation(mns, 0);
        blend.registerFilterLocation(adjustments, 1);
        // exp is the group's entry, and the input reaches only it.
        registerInitialFilter(exp);
        registerFilter(flow1);
        registerFilter(mask);
        registerFilter(adjustments);
        registerFilter(mns);
        // blend is the group's exit and targets this group.
        registerTerminalFilter(blend);
    }

    public void setParameter(String prop, float[] val) {
        // Array values go only to flow1, and sigma is not updated here.
        flow1.setParameter(prop, val);
    }

    /**
     * FUZZINESS goes to flow1 and is cached in sigma; CONTRAST, BRIGHTNESS and SATURATION go to
     * the adjustments; any other key is ignored.
     */
    public void setParameter(String prop, float val) {
        // Keeps sigma in step, so getParameter reports the last fuzziness set.
        if (prop.equals(FilterAttributes.FUZZINESS)) {
            sigma = val;
            flow1.setParameter(prop, val);
        } else if (prop.equals(FilterAttributes.CONTRAST)) {
            adjustments.setParameter(prop, val);
        } else if (prop.equals(FilterAttributes.BRIGHTNESS)) {
            adjustments.setParameter(prop, val);
        } else if (prop.equals(FilterAttributes.SATURATION)) {
            adjustments.setParameter(prop, val);
        }
    }

    /**
     * Unknown keys return 0.
     */
    public float getParameter(String prop) {
        if (prop.equals(FilterAttributes.FUZZINESS)) {
            // Returns the cached value, not one read back from flow1.
            return sigma;
        } else if (prop.equals(FilterAttributes.CONTRAST)) {
            // Delegated, so the value is in whatever scale adjustments uses.
            return adjustments.getParameter(prop);
        } else if (prop.equals(FilterAttributes.BRIGHTNESS)) {
            return adjustments.getParameter(prop);
        } else if (prop.equals(FilterAttributes.SATURATION)) {
            return adjustments.getParameter(prop);
        }
        return 0;
    }

}
