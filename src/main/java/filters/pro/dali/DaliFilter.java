/*
 * Builds a four-stage chain inside one group: a bilateral blur feeds an unsharp mask, which feeds
 * the flow stage, whose output goes through the adjustments and then into the group itself. The
 * float setter and getter send fuzziness to the flow stage and contrast, brightness and saturation
 * to the adjustments. The array setter always goes to the flow stage.
 */
package filters.pro.dali;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralBlurFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

/**
 * Soft variant of SmoothFilter: bilateral blur, light unsharp mask, a wider flow, then the
 * adjustments as the last stage, with no black pass.
 */
public class DaliFilter extends GroupFilter {


    FlowFilter flow1;
    AdjustmentsFilter adjustments;
    /**
     * Holds the fuzziness given to the flow stage. It starts at 12, which the constructor passes
     * to FlowFilter, and getParameter answers from here rather than asking flow1.
     */
    float sigma = 12.0f;

    public DaliFilter(Context context) {

        BilateralBlurFilter bilat = new BilateralBlurFilter(3.0f);

        flow1 = new FlowFilter(context, 2.0f, sigma); //flow

        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(1, 3.0f, 0.05f);

        adjustments = new AdjustmentsFilter();

        adjustments.setSaturation(1.2f);

        //Set data flow
        bilat.addTarget(sharpmask);
        sharpmask.addTarget(flow1);
        flow1.addTarget(adjustments);

        // The terminal stage targets the group, so the chain's result reaches this filter's own
        // output.
        adjustments.addTarget(this);


        // bilat is registered as the stage that receives the group's input and adjustments as the
        // last one, with sharpmask and flow1 between them.
        registerInitialFilter(bilat);
        registerFilter(sharpmask);
        registerFilter(flow1);
        registerTerminalFilter(adjustments);


    }


    @Override
    public void setParameter(String fequal, float[] chs) {
        // Every key is sent to the flow stage, whatever it names. The other three stages never see
        // array parameters.
        flow1.setParameter(fequal, chs);
    }


    @Override
    public void setParameter(String s, float x) {


        // Only four keys are handled; any other key is ignored.
        if (s.equals(FilterAttributes.FUZZINESS)) {
            // The value is kept in sigma as well as forwarded, so getParameter returns what was
            // last set.
            sigma = x;
            flow1.setParameter(s, x);
        } else if (s.equals(FilterAttributes.CONTRAST)) {
            adjustments.setParameter(s, x);
        } else if (s.equals(FilterAttributes.BRIGHTNESS)) {
            adjustments.setParameter(s, x);
        } else if (s.equals(FilterAttributes.SATURATION)) {
            adjustments.setParameter(s, x);


        }


    }

    @Override
    public float getParameter(String s) {

        // A key that none of the branches matches returns 0.
        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = sigma;
        } else if (s.equals(FilterAttributes.CONTRAST)) {
            paramt = adjustments.getParameter(s);
        } else if (s.equals(FilterAttributes.BRIGHTNESS)) {
            paramt = adjustments.getParameter(s);
        } else if (s.equals(FilterAttributes.SATURATION)) {
            paramt = adjustments.getParameter(s);


        }

        return paramt;


    }

}
