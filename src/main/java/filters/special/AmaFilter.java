/*
 * Chains bilateral contrast, unsharp mask, a fixed contrast boost, a FourFilterBlack pass, flow
 * and a colour lookup table into this group. The flow and lookup stages are fields; FUZZINESS and
 * array parameters go to flow, and every other name goes to the lookup table. Set and get use the
 * same test, so reading a name returns the value from the stage that received it.
 */
package filters.special;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.FourFilterBlack;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.ContrastFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class AmaFilter extends GroupFilter {

    FlowFilter flow2;


    LLutFilter color2;


    public AmaFilter(Context context) {



        BilateralCotrastFilter bilatcon = new BilateralCotrastFilter(-1.00f,1);

        // The first argument is 2 here, whereas several other chains pass 1.
        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(2, 2.0f, 0.03f);

        FourFilterBlack nofil2 = new FourFilterBlack();
        // The contrast factor of 1.6 is fixed: the stage is local, so no parameter call can change
        // it.
        ContrastFilter ncontrast = new ContrastFilter(1.6f);


        flow2 = new FlowFilter(context, 2.0f, 12.0f);


        color2 = new LLutFilter(context, R.drawable.lut_amatorka);


        //Set data flow


        bilatcon.addTarget(sharpmask);

        sharpmask.addTarget(ncontrast);

        ncontrast.addTarget(nofil2);


        // Flow runs after the black pass and contrast boost, so it receives the already boosted
        // image.
        nofil2.addTarget(flow2);

        flow2.addTarget(color2);


        color2.addTarget(this);


        registerInitialFilter(bilatcon);

        registerFilter(sharpmask);
        registerFilter(nofil2);
        registerFilter(ncontrast);


        registerFilter(flow2);


        registerTerminalFilter(color2);




    }




    @Override
    public void setParameter(String s, float x) {

        // FUZZINESS selects flow; any other name, CONTRAST included, goes to the lookup table and
        // not to the contrast stage.
        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow2.setParameter(s, x);

        } else {
            color2.setParameter(s, x);


        }

    }

    @Override
    public float getParameter(String s) {

        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow2.getParameter(s);


        } else {
            paramt = color2.getParameter(s);
        }


        return paramt;
    }

    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters go to flow, whatever the name.
        flow2.setParameter(fequal, chs);
    }

}
