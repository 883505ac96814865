/*
 * Colours the image with a lookup table, sharpens it with an unsharp mask and then a
 * dark-sharpening mask, draws it through a matte sketcher, smooths it with a Kuwahara pass and
 * finishes with a flow filter. Fuzziness and array parameters go to the flow stage; other single
 * values go to the colour stage.
 */
package filters.special.matte;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;
import filters.pro.bold.DarksharpMaskFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class MatteFilter extends GroupFilter {

	LLutFilter color;
	FlowFilter flow1;
	
	public MatteFilter(Context context){
		color = new LLutFilter(context,R.drawable.lut_retro);
		MatteSketcher sketcher = new MatteSketcher(context,R.drawable.matte);
		UnsharpMaskFilter sharp = new UnsharpMaskFilter(1, 2.0f, 0.01f);
		flow1 = new FlowFilter(context,2.0f,8.0f);
		KuwaharaFilter brush = new KuwaharaFilter(2, 2.0f);
		DarksharpMaskFilter darksharp = new DarksharpMaskFilter(1, 2.0f, 0.06f);
		
		// Stages run in the order of these links, not the order in which they were created or
		// registered below.
		color.addTarget(sharp);
		sharp.addTarget(darksharp);
		darksharp.addTarget(sketcher);
		sketcher.addTarget(brush);
		brush.addTarget(flow1);
		flow1.addTarget(this);
		
		// Only the initial and terminal roles need to match the ends of the chain: color receives
		// input and flow1 emits the result.
		this.registerInitialFilter(color);
		this.registerFilter(sketcher);
		this.registerFilter(sharp);
		this.registerFilter(brush);
		this.registerFilter(darksharp);
		this.registerTerminalFilter(flow1);
	}
	
	@Override
	public void setParameter(String type,float value){
		if(type.equals(FilterAttributes.FUZZINESS)){
			flow1.setParameter(type, value);
		}else{
			color.setParameter(type, value);
		}
	}
	
	@Override
	public void setParameter(String type, float[] value) {
		flow1.setParameter(type, value);
	}
	
	/**
	 * Fuzziness is read back from flow1 itself rather than from a cached copy, so it reports
	 * whatever that stage holds.
	 */
	@Override
	public float getParameter(String type) {
		if(type.equals(FilterAttributes.FUZZINESS))
			return flow1.getParameter(type);
		else 
			return color.getParameter(type);
	}
}
