/*
 * Links an unsharp mask, flow, a NoFilter stage, a colour lookup table with its contrast preset,
 * bilateral contrast and a final FourFilterBlack pass into this group. Every stage is local, so
 * the look is fixed once it is built: setParameter does nothing, and getParameter returns 0 for
 * any name.
 */
package filters.special;

import android.content.Context;

import filters.basic.FourFilterBlack;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.NoFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class ApoFilter extends GroupFilter {


    public ApoFilter(Context context) {



        // The unsharp mask is the head of the chain and is registered as the initial filter below.
        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(2,4.0f);

        FlowFilter flow2 = new FlowFilter(context, 2.0f, 15.0f);

        NoFilter nofil2 = new NoFilter();

        BilateralCotrastFilter bilatcon = new BilateralCotrastFilter(-0.90f,2);



        LLutFilter  color2 = new LLutFilter(context, R.drawable.lut_mellow);

        // Contrast is set once here, because nothing after construction can reach the lookup
        // stage.
        color2.setContrast(1.4f);

        FourFilterBlack nofil1 = new FourFilterBlack();


        //Set data flow


        sharpmask.addTarget(flow2);
        flow2.addTarget(nofil2);
        nofil2.addTarget(color2);
        // Bilateral contrast runs after the colour lookup here, not first as in several sibling
        // chains.
        color2.addTarget(bilatcon);


        bilatcon.addTarget(nofil1);


        nofil1.addTarget(this);



        registerInitialFilter(sharpmask);
        registerFilter(flow2);
        registerFilter(nofil2);
        registerFilter(color2);
        registerFilter(bilatcon);


        registerTerminalFilter(nofil1);



    }

    /**
     * Every call is ignored, including FUZZINESS.
     */
    @Override
    public void setParameter(String s, float x) {






    }

    @Override
    public float getParameter(String s) {

        float paramt = 0;







        // This is always 0, because nothing changes paramt.
        return paramt;
    }

}
