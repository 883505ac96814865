/*
 * Runs each frame through the cotton-candy colour lookup with raised contrast and lowered
 * brightness, an unsharp mask, the hatch-textured RoughSketcher, the flow stage, a Kuwahara pass
 * and a last unsharp mask before it leaves the group. Fuzziness controls the flow stage and the
 * other scalar settings go to the colour lookup.
 */
package filters.special.rough;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class RoughFilter extends GroupFilter
{
    FlowFilter  flow1;
    /**
     * Cached fuzziness, 15 at start, which matches the value flow1 is constructed with.
     */
    float       sigma = 15.0f;
    LLutFilter  color;

    public RoughFilter(Context context)
    {
        UnsharpMaskFilter usm1, usm2;
        RoughSketcher tex1;
        KuwaharaFilter kuwahara;

        color = new LLutFilter(context,R.drawable.lut_cottoncandy);
        color.setContrast(1.8f);
        color.setBrightness(-0.1f);
        tex1=new RoughSketcher(context,R.drawable.hatch);
        usm1 = new UnsharpMaskFilter(1,4.0f);
        flow1 = new FlowFilter(context,2.0f,sigma);
        kuwahara = new KuwaharaFilter(1,3.0f);
        usm2 = new UnsharpMaskFilter(2,4.0f);

        // The colour lookup is the entry stage. The Kuwahara pass runs after the flow stage and
        // before the final sharpen, and that sharpen delivers to this group.
        color.addTarget(usm2);
        usm2.addTarget(tex1);
        tex1.addTarget(flow1);
        flow1.addTarget(kuwahara);
        kuwahara.addTarget(usm1);
        usm1.addTarget(this);

        registerInitialFilter(color);
        registerFilter(tex1);
        registerFilter(flow1);
        registerFilter(kuwahara);
        registerFilter(usm2);
        registerTerminalFilter(usm1);
    }

    @Override
    public void setParameter(String name, float[] value)
    {
        // Array settings bypass both the cache and the colour lookup and go to flow1 alone.
        flow1.setParameter(name, value);
    }

    @Override
    public void setParameter(String name, float value)
    {
        // Only the fuzziness name is intercepted. For example, setting it to 20 stores 20 both
        // here and in flow1, and getParameter then returns 20 without asking flow1.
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
}
