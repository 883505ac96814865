/*
 * Builds one chain in which each stage feeds the next: bilateral contrast, LUT colour grading,
 * dark sharp masking, sketch lines, flow smoothing and a final sharpen, whose output leaves the
 * group. A scalar FUZZINESS value goes to the flow stage and is also cached here. Every other
 * scalar name goes to the LUT stage, and array parameters always go to the flow stage whatever
 * their name.
 */
package filters.pro.bold;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.SharpenFilter;

public class BoldFilter extends GroupFilter
{	
	FlowFilter flow1;
	LLutFilter color;
	
	/**
	 * Mirrors the flow stage's sigma so getParameter can answer FUZZINESS without asking flow1. It
	 * starts at 7.0, the same value passed to the FlowFilter constructor, so the two agree before
	 * any setParameter call.
	 */
	float sigma=7.0f;

	public BoldFilter(Context context)
	{
		color = new LLutFilter(context, R.drawable.lut_cottoncandy);
		color.setBrightness(0.05f);
		color.setContrast(1.2f);
		
		 BoldSketcher sketcher = new BoldSketcher(4.0f);
		 SharpenFilter sharpen = new SharpenFilter(1.0f);	
		 flow1 = new FlowFilter(context, 2.0f, sigma);  
		 BilateralCotrastFilter bicont = new BilateralCotrastFilter(-4.0f, 1);
			DarksharpMaskFilter darksharp=new DarksharpMaskFilter(1, 40.0f, 0.04f);
			
        bicont.addTarget(color);
        color.addTarget(darksharp);
        darksharp.addTarget(sketcher);
        sketcher.addTarget(flow1);
        flow1.addTarget(sharpen);
        sharpen.addTarget(this);
        
        registerInitialFilter(bicont);
        registerFilter(color);
        registerFilter(sketcher);
        registerFilter(flow1);
        registerFilter(darksharp);
        registerTerminalFilter(sharpen);
        
	}

	@Override
	public void setParameter(String name, float value)
	{
		if(name.equals(FilterAttributes.FUZZINESS)){
			flow1.setParameter(name, value);
			sigma=value;
		}else{
			color.setParameter(name, value);
		}
		
	}
	
	@Override
		public float getParameter(String name)
		{
			if(name.equals(FilterAttributes.FUZZINESS)){
				return sigma;
			}else{
				return color.getParameter(name);
			}
			
		
		}
	@Override
	public void setParameter(String name, float[] value)
	{
		
			flow1.setParameter(name, value);
		
		
	}
	
}
