/*
 * Produces a shaded rendering in several passes: a bilateral contrast pass, an unsharp mask, a
 * first flow stage, an aviator gradient map, the ShadowSketcher pattern stage and a second flow
 * stage, whose output leaves the group. Only the final flow stage and the gradient can be
 * adjusted, while flow2 keeps its construction settings. Names other than fuzziness, contrast and
 * brightness are ignored when set and read back as 0.
 */
package filters.special.shadows;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.GradientFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class ShadowFilter extends GroupFilter
{
    GradientFilter color;
    /**
     * These are fields because the setters reach them. flow2 stays local because nothing adjusts
     * it after wiring.
     */
    FlowFilter flow1;

    public ShadowFilter(Context context)
    {
        UnsharpMaskFilter usm1;
        BilateralCotrastFilter bcf;
        FlowFilter flow2;
        ShadowSketcher tex1;

        color = new GradientFilter(context,R.drawable.grad_aviator);
        // Brightness is set through the same named-parameter route that the group's own setter
        // uses.
        color.setParameter(FilterAttributes.BRIGHTNESS,6.0f);
        tex1=new ShadowSketcher(context,R.drawable.noise4);
        usm1 = new UnsharpMaskFilter(2,8.0f,0.03f);
        flow1 = new FlowFilter(context,1.0f,7.0f);
        flow2 = new FlowFilter(context,1.0f,7.0f);
        bcf=new BilateralCotrastFilter(-2.0f,2);

        bcf.addTarget(usm1);
        usm1.addTarget(flow2);
        flow2.addTarget(color);
        color.addTarget(tex1);
        tex1.addTarget(flow1);
        // flow1 is both the terminal stage and the stage that fuzziness adjusts, so fuzziness
        // changes act on the last pass only.
        flow1.addTarget(this);

        registerInitialFilter(bcf);
        registerFilter(color);
        registerFilter(tex1);
        registerFilter(usm1);
        registerFilter(flow2);
        registerTerminalFilter(flow1);
    }

    @Override
    public void setParameter(String name, float[] value)
    {
        flow1.setParameter(name, value);
    }

    @Override
    public void setParameter(String name, float value)
    {
        if(name.equals((FilterAttributes.FUZZINESS)))
            flow1.setParameter(name,value);
        else if(name.equals((FilterAttributes.CONTRAST)))
            color.setParameter(name,value);
        else if(name.equals((FilterAttributes.BRIGHTNESS)))
            color.setParameter(name,value);
    }

    @Override
    public float getParameter(String name)
    {
        // Nothing is cached here, so fuzziness is read back from flow1 itself.
        if(name.equals((FilterAttributes.FUZZINESS)))
            return flow1.getParameter(name);
        else if(name.equals((FilterAttributes.CONTRAST)))
            return color.getParameter(name);
        else if(name.equals((FilterAttributes.BRIGHTNESS)))
            return color.getParameter(name);
        // Fallback for unrecognised names.
        return 0;
    }
}
