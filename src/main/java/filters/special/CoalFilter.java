/*
 * Builds a sketch-style chain: unsharp mask, flow, a contrast boost, a FourFilterBlack pass, two
 * NoFilter stages and finally a sparse texture stage that uses a sketch drawable and feeds this
 * group. All stages are local, so the group has no tunable state: setParameter ignores every call
 * and getParameter returns 0.
 */
package filters.special;

import android.content.Context;

import filters.basic.FourFilterBlack;
import filters.basic.FourTextureFilterSparse;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.ContrastFilter;
import project.android.imageprocessing.filter.colour.NoFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class CoalFilter extends GroupFilter {


    public CoalFilter(Context context) {


        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(2,4.0f);


        FlowFilter flow2 = new FlowFilter(context, 2.0f, 6.0f);


        FourFilterBlack nofil2 = new FourFilterBlack();

        // Contrast is fixed at 1.8 because this stage is not kept in a field.
        ContrastFilter ncontrast = new ContrastFilter(1.8f);

        NoFilter nofil3 = new NoFilter();
        NoFilter nofil4 = new NoFilter();




        // The last argument, 3, is passed to the texture stage as given; its meaning is defined by
        // FourTextureFilterSparse.
        FourTextureFilterSparse dunes = new FourTextureFilterSparse(context, R.drawable.sketch1, 3);



        //Set data flow
        sharpmask.addTarget(flow2);
        flow2.addTarget(ncontrast);
        ncontrast.addTarget(nofil2);
        // The two NoFilter stages sit between the black pass and the texture stage in the chain.
        nofil2.addTarget(nofil3);
        nofil3.addTarget(nofil4);
        nofil4.addTarget(dunes);


        dunes.addTarget(this);


        registerInitialFilter(sharpmask);
        registerFilter(flow2);
        registerFilter(nofil2);
        registerFilter(ncontrast);
        registerFilter(nofil3);
        registerFilter(nofil4);


        // The texture stage is the terminal filter, so its output is the group's result.
        registerTerminalFilter(dunes);



    }

    @Override
    public void setParameter(String s, float x) {






    }

    @Override
    public float getParameter(String s) {

        float paramt = 0;







        // This is always 0 for any name.
        return paramt;
    }

}
