/*
 * Chains the mellow colour lookup at contrast 1.8, a bilateral contrast pass, an unsharp mask, the
 * flow stage, the brush-textured SingleSketcher and a final unsharp mask into one group. The flow
 * stage runs before the sketcher here, so the brush pattern is applied to the already-flowed
 * image. Fuzziness steers the flow stage and the other scalar settings steer the lookup.
 */
package filters.special.rust;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class SingleFilter extends GroupFilter
{
    /**
     * Cached fuzziness, initially the 9 handed to flow1.
     */
    float sigma = 9.0f;
    LLutFilter color;
    FlowFilter flow1;

    public SingleFilter(Context context)
    {
        UnsharpMaskFilter usm1, usm2;
        BilateralCotrastFilter bcf;
        SingleSketcher tex1;

        color = new LLutFilter(context,R.drawable.lut_mellow);
        color.setContrast(1.8f);
        tex1=new SingleSketcher(context,R.drawable.bbrush);
        usm1 = new UnsharpMaskFilter(1,2.0f);
        flow1 = new FlowFilter(context,1.0f,sigma);
        bcf=new BilateralCotrastFilter(-0.8f,1);
        usm2 = new UnsharpMaskFilter(2,4.0f);

        // The addTarget calls set the data path. color is registered as the entry stage and usm1
        // as the terminal stage, since usm1 is the one wired to this group.
        color.addTarget(bcf);
        bcf.addTarget(usm2);
        usm2.addTarget(flow1);
        flow1.addTarget(tex1);
        tex1.addTarget(usm1);
        usm1.addTarget(this);

        registerInitialFilter(color);
        registerFilter(tex1);
        registerFilter(flow1);
        registerFilter(bcf);
        registerFilter(usm2);
        registerTerminalFilter(usm1);
    }

    @Override
    public void setParameter(String name, float value)
    {
        // Any name other than fuzziness is passed to color unchecked.
        if(name.equals((FilterAttributes.FUZZINESS)))
        {
            sigma=value;
            flow1.setParameter(name,value);
        }
        else
            color.setParameter(name,value);
    }

    @Override
    public float getParameter(String name)
    {
        if(name.equals((FilterAttributes.FUZZINESS)))
            return sigma;
        else
            return color.getParameter(name);
    }

    /**
     * Array values are forwarded to flow1 only.
     */
    @Override
    public void setParameter(String name, float[] value)
    {
        flow1.setParameter(name, value);
    }
}
