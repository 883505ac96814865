/*
 * Smooths the image with a bilateral contrast pass, sharpens it, runs a flow filter, applies a
 * contrast-raised lookup table and draws the result with a pencil sketcher at tiling scale 3.
 * Fuzziness and array parameters go to flow1; other single values go to the colour stage.
 */
package filters.special.pencil;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

//铅笔,轮廓比较清晰
public class PencilFilter extends GroupFilter {

	LLutFilter color;
	FlowFilter flow1;
	public PencilFilter(Context context){
		color = new LLutFilter(context,R.drawable.lut_k6);
		color.setContrast(1.4f);
		color.setBrightness(-0.0f);
		UnsharpMaskFilter sharp = new UnsharpMaskFilter(1,10.0f,0.02f);
		flow1 = new FlowFilter(context,1.0f,8.0f);
		BilateralCotrastFilter blf = new BilateralCotrastFilter(-2.2f, 2);
		PencilSketcher sketcher = new PencilSketcher(context,R.drawable.sketch2,3);
		
		// The colour lookup runs after the flow filter, so the sketcher thresholds the lookup
		// table's output tones rather than the flowed image.
		blf.addTarget(sharp);
		sharp.addTarget(flow1);
		flow1.addTarget(color);
		color.addTarget(sketcher);
		sketcher.addTarget(this);
		
		this.registerInitialFilter(blf);
		this.registerFilter(sharp);
		this.registerFilter(flow1);
		this.registerFilter(color);
		this.registerTerminalFilter(sketcher);
	}
	
	@Override
	public void setParameter(String type, float[] value) {
		flow1.setParameter(type, value);
	}
	
	/**
	 * Any key other than FUZZINESS is handed to color unchanged, whether or not that stage uses
	 * it.
	 */
	@Override
	public void setParameter(String type,float value){
		if(type.equals(FilterAttributes.FUZZINESS)){
			flow1.setParameter(type, value);
		}else {
			color.setParameter(type, value);
		} 
	}
	
	@Override
	public float getParameter(String type) {
		if(type.equals(FilterAttributes.FUZZINESS))
			return flow1.getParameter(type);
		else 
          return color.getParameter(type);
	}
}
