/*
 * Builds a fixed four-stage chain: bilateral contrast, unsharp mask, flow, then a gradient colour
 * map whose output feeds this group. Only the flow and gradient stages are kept in fields, so they
 * are the only stages that can be tuned after construction. The set and get methods use the same
 * name test, so a value written through setParameter is read back from the same stage.
 */
package filters.pro.pureblack;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.GradientFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class PureBlackFilter extends GroupFilter {

    float rad = 0.0f;
    FlowFilter flow1;
    GradientFilter color;


    public PureBlackFilter(Context context) {

        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 3.0f, 0.03f);
        flow1 = new FlowFilter(context, 1.0f, 9.0f);
        BilateralCotrastFilter bcon1 = new BilateralCotrastFilter(-1.8f, 1);
        color = new GradientFilter(context, R.drawable.grad_pure);
        // Brightness is preset on the gradient stage; a later setParameter with BRIGHTNESS goes to
        // this same stage.
        color.setParameter(FilterAttributes.BRIGHTNESS, 8.0f);


        //Set data flow
        bcon1.addTarget(sharpen);
        sharpen.addTarget(flow1);
        flow1.addTarget(color);


        // Linking the last stage back to this group is what passes the chain's result on to the
        // group's own targets.
        color.addTarget(this);

        registerInitialFilter(bcon1);

        registerFilter(flow1);

        registerFilter(sharpen);


        registerTerminalFilter(color);


    }

    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters go to the flow stage whatever the name is.
        flow1.setParameter(fequal, chs);
    }


    @Override
    public void setParameter(String s, float x) {


        // FUZZINESS selects the flow stage; any other name, known or not, falls through to the
        // gradient stage. A null name throws NullPointerException here.
        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow1.setParameter(s, x);

        } else {
            color.setParameter(s, x);


        }


    }

    @Override
    public float getParameter(String s) {

        // The initial 0 is always overwritten, because both branches assign a value.
        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow1.getParameter(s);

        } else {
            paramt = color.getParameter(s);
        }

        return paramt;
    }


}
