/*
 * Applies an unsharp mask, flow, a Kuwahara stage, a colour lookup table and bilateral contrast,
 * linked in that order into this group. Every stage is local, so after construction the look
 * cannot be changed: setParameter has no body, and getParameter returns 0.
 */
package filters.special;

import android.content.Context;

import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class LefkadaFilter extends GroupFilter {


    public LefkadaFilter(Context context) {



        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(2, 6.0f, 0.05f);

        FlowFilter flow2 = new FlowFilter(context, 2.0f, 10.0f);


        // The Kuwahara stage comes after flow, so it acts on the flowed image before the colour
        // lookup.
        KuwaharaFilter kwh1 = new KuwaharaFilter(1, 3.0f);



        BilateralCotrastFilter bilatcon = new BilateralCotrastFilter(-1.8f,2);


        LLutFilter  color2 = new LLutFilter(context, R.drawable.lut_cottoncandy);



        //Set data flow


        sharpmask.addTarget(flow2);
        flow2.addTarget(kwh1);
        kwh1.addTarget(color2);


        // Bilateral contrast is the last stage here, and it is registered as the terminal filter.
        color2.addTarget(bilatcon);

        bilatcon.addTarget(this);



        registerInitialFilter(sharpmask);
        registerFilter(flow2);
        registerFilter(kwh1);
        registerFilter(color2);



        registerTerminalFilter(bilatcon);



    }

    /**
     * Every name and value is ignored.
     */
    @Override
    public void setParameter(String s, float x) {



    }

    @Override
    public float getParameter(String s) {

        float paramt = 0;

        // This is always 0.
        return paramt;
    }

}
