/*
 * Runs two bilateral contrast passes, a flow filter, a high-contrast lookup table and a sparse
 * four-texture pencil pass in sequence. All settings are fixed at construction: single-value
 * parameters are ignored and always read back as 0.
 */
package filters.special.mellon;

import android.content.Context;

import filters.basic.FourTextureFilterSparse;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class MellonFilter extends GroupFilter {
	
	public MellonFilter(Context context){

		BilateralCotrastFilter blf1 = new BilateralCotrastFilter(8.5f,3);
		FlowFilter flow = new FlowFilter(context,2.0f,14.0f);
		LLutFilter lut = new LLutFilter(context,R.drawable.lut_k6);
		lut.setContrast(1.9f);
		BilateralCotrastFilter blf2 = new BilateralCotrastFilter(-0.8f,4);
		FourTextureFilterSparse pencil = new FourTextureFilterSparse(context,R.drawable.sketch1,2);
	
		// blf2 is created after blf1 but runs first, because it is the group's entry point and
		// feeds blf1.
		blf2.addTarget(blf1);
		blf1.addTarget(flow);
		flow.addTarget(lut);
		lut.addTarget(pencil);
		pencil.addTarget(this);
		
		this.registerInitialFilter(blf2);
		this.registerFilter(blf1);
		this.registerFilter(flow);
		this.registerFilter(lut);
		this.registerTerminalFilter(pencil);
	}
	
	@Override
	public void setParameter(String type,float value){
		
	}
	
	@Override
	public float getParameter(String type) {
		return 0.0f;
	}
}
