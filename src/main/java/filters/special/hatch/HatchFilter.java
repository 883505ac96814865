/*
 * Builds a four-stage image pipeline: a lookup-table colour pass feeds a flow filter, then an
 * unsharp mask, then a hatch sketcher whose output becomes this group's output. Fuzziness and
 * array parameters go to the flow stage; every other single-value parameter goes to the colour
 * stage.
 */
package filters.special.hatch;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

//轮廓，黑线占比较大，色深
public class HatchFilter extends GroupFilter {

	/**
	 * Only a cache of the last FUZZINESS value for getParameter; it starts at 10, the value flow1
	 * is built with.
	 */
	float sigma = 10.0f;
	
	LLutFilter color;
	FlowFilter flow1;
	public HatchFilter(Context context){
		color = new LLutFilter(context,R.drawable.lut_airy);
		color.setBrightness(-0.05f);
		flow1 = new FlowFilter(context,2.0f,10.0f);
		UnsharpMaskFilter sharp = new UnsharpMaskFilter(1, 14.0f);
		HatchSketcher sketcher = new HatchSketcher(context,R.drawable.hatch);
		
		// Each stage's target is the next one, and the sketcher targets the group itself, so this
		// chain alone fixes the processing order.
		color.addTarget(flow1);
		flow1.addTarget(sharp);
		sharp.addTarget(sketcher);
		sketcher.addTarget(this);
		
		// Input enters the group at color and leaves from the sketcher, matching the ends of the
		// chain above.
		this.registerInitialFilter(color);
		this.registerFilter(flow1);
		this.registerFilter(sharp);
		this.registerTerminalFilter(sketcher);
	}
	
	/**
	 * FUZZINESS is cached before it is forwarded, so getParameter can answer without asking flow1;
	 * any other key, known or not, is passed to the colour lookup stage.
	 */
	@Override
	public void setParameter(String type,float value){
		if(type.equals(FilterAttributes.FUZZINESS)){
			sigma = value;
			flow1.setParameter(type, value);
		} else {
			color.setParameter(type, value);
		}
	}
	
	@Override
	public float getParameter(String type) {
		if(type.equals(FilterAttributes.FUZZINESS))
			return sigma;
		else 
		  return color.getParameter(type);
	}
	
	@Override
	public void setParameter(String type, float[] value) {
		flow1.setParameter(type, value);
	}
}
