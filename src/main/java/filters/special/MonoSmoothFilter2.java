/*
 * Builds a fixed six-stage image pipeline: bilateral contrast, unsharp mask, a 1.4 contrast boost,
 * the FourFilterBlack stage, the cotton-candy lookup table, and finally the flow filter, whose
 * output feeds this group. Parameter calls are split between the last two stages according to the
 * fuzziness key.
 */
package filters.special;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.FourFilterBlack;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.ContrastFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class MonoSmoothFilter2 extends GroupFilter{

	/**
	 * Read once by the constructor and passed to the flow filter. Assigning it afterwards does not
	 * change the running flow stage.
	 */
	float sigma=8.0f;
	LLutFilter color2;
	FlowFilter flow2;
	
	public MonoSmoothFilter2(Context context){
		super();
		
		BilateralCotrastFilter bf = new BilateralCotrastFilter(-1.f,1);
		UnsharpMaskFilter us=new UnsharpMaskFilter(2,4,0.05f);
		FourFilterBlack black=new FourFilterBlack();
		ContrastFilter contr=new ContrastFilter(1.4f);
		flow2=new FlowFilter(context,1,sigma);
		color2 = new LLutFilter(context,R.drawable.lut_cottoncandy);
	    
	    bf.addTarget(us);
	    us.addTarget(contr);
	    contr.addTarget(black);	   
	    black.addTarget(color2);
	    color2.addTarget(flow2);
	    flow2.addTarget(this);
	    
		this.registerInitialFilter(bf);
		this.registerFilter(us);
		this.registerFilter(black);
		this.registerFilter(contr);
		this.registerFilter(color2);
		this.registerTerminalFilter(flow2);
	}
	
	@Override
	public void setParameter(final String key, float value) {
		// Fuzziness goes to the flow stage. Every other key, known or not, reaches the lookup
		// stage, and a null key throws NullPointerException here.
		if(key.equals(FilterAttributes.FUZZINESS))
			flow2.setParameter(key, value);
		else
		color2.setParameter(key,value);
	}
	@Override
	public void setParameter(final String key, final float[] value) {
		flow2.setParameter(key,value);
	}
	
	@Override
	public float getParameter(String key) {
		if(key.equals(FilterAttributes.FUZZINESS))
			return flow2.getParameter(key);
		return color2.getParameter(key);
	}
}
