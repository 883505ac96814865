/*
 * Chains a bilateral blur, a dark-sharpen mask, a FourFilterBlack pass, flow and a colour lookup
 * table into this group. Flow and the lookup table are fields: FUZZINESS and array parameters go
 * to flow, and every other name goes to the lookup table.
 */
package filters.special;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.FourFilterBlack;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;
import filters.pro.bold.DarksharpMaskFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralBlurFilter;

public class MonoSmoothFilter extends GroupFilter {
	
		 LLutFilter color2;


    /**
     * This value is read once, when flow is constructed; because Java passes the float by value,
     * changing sigma later does not affect flow2.
     */
    float sigma = 8.0f;
    FlowFilter flow2;

    public MonoSmoothFilter(Context context) {

        // The blur is the head of the chain and is registered as the initial filter.
        BilateralBlurFilter bbfilter = new BilateralBlurFilter(3.0f);

        DarksharpMaskFilter sharpmask = new DarksharpMaskFilter(1, 8.0f,0.02f);

        FourFilterBlack nofil1 = new FourFilterBlack();

        // Flow receives sigma, which is 8.0 at this point, as its third argument.
        flow2 = new FlowFilter(context, 2.0f, sigma);

        color2 = new LLutFilter(context, R.drawable.lut_cottoncandy);


        //Set data flow
        bbfilter.addTarget(sharpmask);

        sharpmask.addTarget(nofil1);

        nofil1.addTarget(flow2);

        flow2.addTarget(color2);


        color2.addTarget(this);

        registerInitialFilter(bbfilter);
        registerFilter(sharpmask);
        registerFilter(nofil1);

        registerFilter(flow2);


        registerTerminalFilter(color2);


    }


    @Override
    public void setParameter(String s, float x) {

        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow2.setParameter(s, x);

        } else {
            // Any name other than FUZZINESS goes to the lookup table, since none of the other
            // stages is reachable.
            color2.setParameter(s, x);


        }


    }

    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters go to flow, whatever the name.
        flow2.setParameter(fequal, chs);
    }

    @Override
public float getParameter(String s) {

        // This value is always replaced, because both branches assign a result.
        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow2.getParameter(s);


        } else {
            paramt = color2.getParameter(s);
        }


        return paramt;
    }

}
