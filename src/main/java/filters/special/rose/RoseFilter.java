/*
 * Builds a fixed chain in which each frame passes through the bilateral contrast stage, the mellow
 * colour lookup, a second unsharp mask, the hatch-textured RoseSketcher, the flow stage and a
 * final unsharp mask, and then reaches the group's own output. Fuzziness goes to the flow stage
 * and every other scalar setting goes to the colour lookup.
 */
package filters.special.rose;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class RoseFilter extends GroupFilter
{
    /**
     * Cached fuzziness. It starts at the value flow1 is built with, so getParameter agrees with
     * that stage before any setter call.
     */
    float   sigma = 11.0f;
    LLutFilter color;
    FlowFilter flow1;

    public RoseFilter(Context context)
    {
        UnsharpMaskFilter usm1, usm2;
        BilateralCotrastFilter bcf;
        RoseSketcher tex1;

        color = new LLutFilter(context,R.drawable.lut_mellow);
        color.setContrast(1.5f);
        tex1=new RoseSketcher(context,R.drawable.hatch);
        usm1 = new UnsharpMaskFilter(1,1.5f,0.03f);
        flow1 = new FlowFilter(context,2.0f,sigma);
        bcf=new BilateralCotrastFilter(-2.0f,2);
        usm2 = new UnsharpMaskFilter(2,4.0f,0.02f);

        // The addTarget calls define the processing order. bcf receives the group's input, and
        // usm1 is the stage wired to this group.
        bcf.addTarget(color);
        color.addTarget(usm2);
        usm2.addTarget(tex1);
        tex1.addTarget(flow1);
        flow1.addTarget(usm1);
        usm1.addTarget(this);

        registerInitialFilter(bcf);
        registerFilter(color);
        registerFilter(tex1);
        registerFilter(flow1);
        registerFilter(usm2);
        registerTerminalFilter(usm1);
    }

    @Override
    public void setParameter(String name, float value)
    {
        // Fuzziness is stored here and forwarded, so the getter can answer without querying flow1.
        // Every other name, known or not, goes to the colour lookup.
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
     * Array-valued settings go to the flow stage alone, whatever their name.
     */
    @Override
    public void setParameter(String name, float[] value)
    {
        flow1.setParameter(name, value);
    }
}
