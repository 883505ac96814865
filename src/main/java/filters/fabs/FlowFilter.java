/*
 * Builds a filter chain whose shape depends on float framebuffer support. With it, the input is
 * split into two branches. One computes a structure tensor, blurs it and turns it into flow
 * directions, while the other passes colour through unchanged; FabsFaceFilter combines them,
 * taking colour in slot 0 and flow in slot 1. Without float support, a bilateral filter feeds a
 * Kuwahara filter and lic stays null, so the parameter setters do nothing and getParameter returns
 * 0.
 */
package filters.fabs;

import android.content.Context;

import filters.basic.FilterAttributes;

import fenredor.camart.cartoon.utils.GPUtil;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.NoFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class FlowFilter extends GroupFilter{

    float sigma;
    FabsFaceFilter lic;
    Context ctx;

    public FlowFilter(Context ctx, float gaussSigma, float licSigma) {
        super();

        if(GPUtil.HAS_FLOAT_FRAMEBUFFER_SUPPORT)
        {
            this.sigma = licSigma;
            this.ctx = ctx;

            FabsSSTFilter sst = new FabsSSTFilter();
            FabsGaussFilter gauss = new FabsGaussFilter(gaussSigma);
            FabsTFMFilter tfm = new FabsTFMFilter();
            NoFilter no_kuw = new NoFilter();
            lic = new FabsFaceFilter();
            lic.setSigma(sigma);

            sst.addTarget(gauss);
            gauss.addTarget(tfm);
            no_kuw.addTarget(lic);
            tfm.addTarget(lic);


            // The slots are fixed here: slot 0 must be the colour branch and slot 1 the flow
            // branch, matching the samplers the shader reads.
            lic.registerFilterLocation(no_kuw, 0);
            lic.registerFilterLocation(tfm, 1);
            lic.addTarget(this);

            this.registerInitialFilter(sst);
            this.registerInitialFilter(no_kuw);
            this.registerFilter(gauss);
            this.registerFilter(tfm);

            this.registerTerminalFilter(lic);

        }
        else
        {
            BilateralCotrastFilter bilat = new BilateralCotrastFilter(-1.8f, 2);
            KuwaharaFilter kuw = new KuwaharaFilter(2, 1.0f);

            bilat.addTarget(kuw);
            kuw.addTarget(this);

            this.registerInitialFilter(bilat);
            this.registerTerminalFilter(kuw);
        }
    }

    @Override
    public void setParameter(String parameter, float value) {
        if(parameter.equals(FilterAttributes.FUZZINESS) && lic != null)
            lic.setSigma(value);
    }

    @Override
    public void setParameter(String parameter, float[] value) {
        if(lic != null)
            lic.setParameter(parameter, value);
    }

    @Override
    public float getParameter(String key) {
        // Returns lic's sigma whatever key is passed.
        float ret = 0.0f;
        if(lic != null)
            ret = lic.getSigma();

        return ret;
    }
}
