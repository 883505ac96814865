/*
 * Runs two branches from the group input and merges them with a colour-burn blend. One branch
 * unsharp-masks, flow-smooths, adjusts and overlays a paper texture, and the other passes through
 * a saturation filter. Scalar FUZZINESS and all array parameters reach the flow stage. Contrast,
 * brightness and saturation reach the adjustments stage, so they act only on the textured branch
 * and not on the saturation branch.
 */
package filters.pro.burn.paper;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FabricFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBurnBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class PaintFilter extends GroupFilter
{
	FlowFilter flow1;
	AdjustmentsFilter adjustments;

	public PaintFilter(Context context)
	{
		UnsharpMaskFilter unsharpMask = new UnsharpMaskFilter(2, 1.0f, 0.05f);

		flow1 = new FlowFilter(context, 1.0f, 9.0f);

		adjustments = new AdjustmentsFilter();
		FabricFilter fabric = new FabricFilter(context, R.drawable.paper);
		SaturationFilter saturation = new SaturationFilter(1.0f);

		MultiInputFilter blendFilt = new ColourBurnBlendFilter();

		unsharpMask.addTarget(flow1);
		flow1.addTarget(adjustments);
		adjustments.addTarget(fabric);
		fabric.addTarget(blendFilt);
		saturation.addTarget(blendFilt);
		blendFilt.addTarget(this);

		// Gives each branch a fixed blend input, the textured branch 0 and the saturation branch
		// 1; swapping the numbers swaps the roles of the two images in the burn blend.
		blendFilt.registerFilterLocation(fabric, 0);
		blendFilt.registerFilterLocation(saturation, 1);

		// Both branch heads are registered as initial filters so the group input can start both
		// branches, while the blend is the single terminal stage.
		registerInitialFilter(saturation);
		registerInitialFilter(unsharpMask);
		registerFilter(flow1);
		registerFilter(adjustments);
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
		// A name matching none of these conditions falls through and is ignored.
		if (name.equals(FilterAttributes.FUZZINESS))
		{
			flow1.setParameter(name, value);
		} else if (name.equals(FilterAttributes.CONTRAST))
		{
			adjustments.setParameter(name, value);
		} else if (name.equals(FilterAttributes.BRIGHTNESS))
		{
			adjustments.setParameter(name, value);
		} else if (name.equals(FilterAttributes.SATURATION))
		{
			adjustments.setParameter(name, value);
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
			return adjustments.getParameter(name);
		} else if (name.equals(FilterAttributes.BRIGHTNESS))
		{
			return adjustments.getParameter(name);
		} else if (name.equals(FilterAttributes.SATURATION))
		{
			return adjustments.getParameter(name);
		} else
		{
			// Unknown names read as 0.
			return 0f;
		}
	}

}
