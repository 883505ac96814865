/*
 * Builds a chain of an unsharp mask, the flow stage, a bilateral contrast pass, the airy colour
 * lookup at contrast 2 and brightness -0.1, and then PrevezaFilterBlack, whose output leaves the
 * group. Fuzziness adjusts the flow stage and is cached, while the other scalar settings go to the
 * lookup named bw.
 */
package filters.special.simple;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class PrevezaFilter extends GroupFilter
{
    /**
     * Cached fuzziness, starting at the 14 given to flow1.
     */
    float   sigma = 14.0f;
    LLutFilter bw;
    FlowFilter flow1;

    public PrevezaFilter(Context context)
    {
        UnsharpMaskFilter  usm;
        BilateralCotrastFilter bcf;

        usm = new UnsharpMaskFilter(2,4.0f,0.03f);
        flow1 = new FlowFilter(context,1.0f,sigma);
        bcf = new BilateralCotrastFilter(-0.8f,2);
        bw = new LLutFilter(context,R.drawable.lut_airy);
        bw.setContrast(2.0f);
        bw.setBrightness(-0.1f);
        PrevezaFilterBlack bw1 = new PrevezaFilterBlack();

        // Sharpening happens first in this chain, before the flow stage. The lookup output feeds
        // bw1, the terminal stage.
        usm.addTarget(flow1);
        flow1.addTarget(bcf);
        bcf.addTarget(bw);
        bw.addTarget(bw1);
        bw1.addTarget(this);

        registerInitialFilter(usm);
        registerFilter(flow1);
        registerFilter(bcf);
        registerFilter(bw);
        registerTerminalFilter(bw1);
    }

    @Override
    public void setParameter(String name, float[] value)
    {
        // Array settings reach flow1 only.
        flow1.setParameter(name, value);
    }

    @Override
    public void setParameter(String name, float value)
    {
        // Storing sigma before forwarding keeps getParameter in step with flow1 for fuzziness.
        if(name.equals((FilterAttributes.FUZZINESS)))
        {
            sigma=value;
            flow1.setParameter(name,value);
        }
        else
            bw.setParameter(name,value);
    }

    @Override
    public float getParameter(String name)
    {
        if(name.equals((FilterAttributes.FUZZINESS)))
            return sigma;
        else
            return bw.getParameter(name);
    }
}
