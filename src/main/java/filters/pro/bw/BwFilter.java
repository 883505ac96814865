/*
 * Produces a grey-toned result through one chain: bilateral contrast, dark masking, flow smoothing
 * and finally a gradient map built from a grey gradient image, whose output leaves the group.
 * FUZZINESS and array parameters go to the flow stage. Every other scalar name, known or not, goes
 * to the gradient stage, which gets contrast 1.5 and brightness 0.1 at construction.
 */
package filters.pro.bw;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.GradientFilter;
import filters.fabs.FlowFilter;
import filters.pro.mono.DarkMaskFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class BwFilter extends GroupFilter
{
	FlowFilter flow1;
	GradientFilter color;

	public BwFilter(Context context)
	{
		DarkMaskFilter darkmask = new DarkMaskFilter(1, 10.0f, 0.03f);
		flow1 = new FlowFilter(context, 1.0f, 12.0f);
		BilateralCotrastFilter bicont = new BilateralCotrastFilter(-2.8f, 1);
		color = new GradientFilter(context, R.drawable.grad_grey);
		color.setContrast(1.5f);
		color.setBrightness(0.1f);
		bicont.addTarget(darkmask);
		darkmask.addTarget(flow1);
		flow1.addTarget(color);
		color.addTarget(this);

		registerInitialFilter(bicont);
		registerFilter(flow1);
		registerFilter(darkmask);
		registerTerminalFilter(color);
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
		}
		else
		{
			// This branch catches all names, so an unrecognised attribute is passed on to the
			// gradient filter instead of being dropped.
			color.setParameter(name, value);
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
			return color.getParameter(name);
		}

	}

}
