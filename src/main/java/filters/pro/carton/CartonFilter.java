/*
 * Blends two branches of the group input with a colour blend. One branch adjusts,
 * bilateral-contrasts, unsharp-masks, flow-smooths and applies a four-texture paper overlay, and
 * the other is a LUT colour grade. FUZZINESS and array parameters reach the flow stage. Every
 * other scalar name goes to the adjustments stage at the head of the textured branch.
 */
package filters.pro.carton;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.basic.FourTextureFilter;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class CartonFilter extends GroupFilter
{
	FlowFilter flow1;
	LLutFilter color;

	/**
	 * Created at declaration, so it exists before the constructor wires it. As the head of the
	 * textured branch, its settings never reach the LUT branch.
	 */
	AdjustmentsFilter adj=new AdjustmentsFilter();

	public CartonFilter(Context context)
	{
		UnsharpMaskFilter unsharpMask = new UnsharpMaskFilter(2, 1.0f, 0.03f);
		flow1 = new FlowFilter(context, 1.0f, 9.0f);
		BilateralCotrastFilter bicont = new BilateralCotrastFilter(-2.0f, 1);
		FourTextureFilter fabric = new FourTextureFilter(context, R.drawable.paper4, 1);
		color = new LLutFilter(context, R.drawable.lut_noon);
		MultiInputFilter blendFilt = new ColourBlendFilter();

		 adj.addTarget(bicont);
		 bicont.addTarget(unsharpMask);
		 unsharpMask.addTarget(flow1);
		flow1.addTarget(fabric);
		fabric.addTarget(blendFilt); 
		color.addTarget(blendFilt);
		blendFilt.addTarget(this);

      	// Fixes the textured branch as blend input 0 and the LUT branch as input 1; a colour blend
      	// uses its two inputs differently, so swapping them changes the result.
      	blendFilt.registerFilterLocation(fabric, 0);
	   	blendFilt.registerFilterLocation(color, 1);

		registerInitialFilter(adj);
		registerInitialFilter(color);
		registerFilter(bicont);
		registerFilter(flow1);
		registerFilter(unsharpMask);
		registerFilter(color);
		registerFilter(fabric);
		registerTerminalFilter(blendFilt);
	}

	@Override
	public void setParameter(String name, float[] value)
	{
		flow1.setParameter(name, value);
	}

	@Override
	public void setParameter(String name, float value)
	{
		if (name.equals(FilterAttributes.FUZZINESS))
		{
			flow1.setParameter(name, value);
		} else
		{
			adj.setParameter(name, value);
		}
		
		
	}

	@Override
	public float getParameter(String name)
	{
		if (name.equals(FilterAttributes.FUZZINESS))
		{
			return flow1.getParameter(name);
		} 
		else
		{
			return adj.getParameter(name);
		}
	}

}
