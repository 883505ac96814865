/*
 * Merges two branches with a colour blend. The group input is bilateral-contrasted,
 * unsharp-masked, flow-smoothed and overlaid with a four-texture paper, while a separate LUT stage
 * grades the colour. The textured branch feeds blend input 0 and the LUT branch feeds input 1.
 * FUZZINESS and array parameters go to the flow stage, and contrast, brightness and saturation go
 * to the LUT, so they change only the colour input of the blend.
 */
package filters.pro.carton;

import android.content.Context;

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

public class CartonFilter2 extends GroupFilter
{
	FlowFilter flow1;
	LLutFilter color;

	public CartonFilter2(Context context)
	{
		UnsharpMaskFilter unsharpMask = new UnsharpMaskFilter(2, 1.0f, 0.03f);
		flow1 = new FlowFilter(context, 1.0f, 9.0f);
		BilateralCotrastFilter bicont = new BilateralCotrastFilter(-2.0f, 2);
		FourTextureFilter fabric = new FourTextureFilter(context, R.drawable.paper4, 1);
		color = new LLutFilter(context, R.drawable.lut_cottoncandy);
		MultiInputFilter blendFilt = new ColourBlendFilter();

		 // The LUT is not part of this chain; it reaches the blend only through its own link
		 // below.
		 bicont.addTarget(unsharpMask);
		 unsharpMask.addTarget(flow1);
		flow1.addTarget(fabric);
		fabric.addTarget(blendFilt); 
		color.addTarget(blendFilt);
		blendFilt.addTarget(this);

      	blendFilt.registerFilterLocation(fabric, 0);
	   	blendFilt.registerFilterLocation(color, 1);

		// Both branch heads are initial filters, so the group input reaches the bilateral stage
		// and the LUT alike.
		registerInitialFilter(bicont);
		registerInitialFilter(color);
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
		// Any other name matches no branch and is dropped without effect.
		if (name.equals(FilterAttributes.FUZZINESS))
		{
			flow1.setParameter(name, value);
		} else if (name.equals(FilterAttributes.CONTRAST))
		{
			color.setParameter(name, value);
		} else if (name.equals(FilterAttributes.BRIGHTNESS))
		{
			color.setParameter(name, value);
		} else if (name.equals(FilterAttributes.SATURATION))
		{
			color.setParameter(name, value);
		}

	}

	@Override
	public float getParameter(String name)
	{
		if (name.equals(FilterAttributes.FUZZINESS))
		{
			return flow1.getParameter(name);
		} else if (name.equals(FilterAttributes.CONTRAST))
		{
			return color.getParameter(name);
		} else if (name.equals(FilterAttributes.BRIGHTNESS))
		{
			return color.getParameter(name);
		} else if (name.equals(FilterAttributes.SATURATION))
		{
			return color.getParameter(name);
		} else
		{
			// Unknown names read as 0, consistent with the setter ignoring them.
			return 0f;
		}
	}

}
