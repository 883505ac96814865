/*
 * Builds a GroupFilter pipeline whose shape depends on GPUtil.HAS_FLOAT_FRAMEBUFFER_SUPPORT. When
 * the flag is set, the source image enters two branches. One is a FabsSSTFilter → FabsGaussFilter
 * → FabsTFMFilter chain, the other a pass-through NoFilter, and both meet as the two inputs of an
 * AnisotropicLicFilter whose output is the group's output. Without the flag, a
 * BilateralCotrastFilter feeds a KuwaharaFilter instead. The one-argument constructor builds only
 * the three-stage chain, and parameter calls only reach the lic stage.
 */
package filters.Kuwu;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.fabs.FabsGaussFilter;
import filters.fabs.FabsSSTFilter;
import filters.fabs.FabsTFMFilter;

import fenredor.camart.cartoon.utils.GPUtil;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.NoFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class AnisoFilter extends GroupFilter {
	   	
	/**
	 * Set only in the flag branch of the first constructor; every parameter method checks it for
	 * null before use.
	 */
	AnisotropicLicFilter lic;
	Context ctx;
	float sigma;

	public AnisoFilter(Context ctx, float tensorsmooth, float sigma) {
		
		if (GPUtil.HAS_FLOAT_FRAMEBUFFER_SUPPORT) {
			this.sigma = sigma;
			this.ctx = ctx;
			
			FabsSSTFilter sst = new FabsSSTFilter();
					
			FabsGaussFilter gauss = new FabsGaussFilter(tensorsmooth);
			FabsTFMFilter tfm = new FabsTFMFilter();		
			NoFilter nofilter = new NoFilter();			
											
			//
			// Setup Filter Connections
			//
			lic = new AnisotropicLicFilter();
			lic.setSigma(sigma);
			
			sst.addTarget(gauss);
			gauss.addTarget(tfm);
			nofilter.addTarget(lic);
			tfm.addTarget(lic);		
			
			// The lic filter takes two inputs; slot 0 receives the unfiltered image and slot 1 the
			// FabsTFMFilter result.
			lic.registerFilterLocation(nofilter,0);
			lic.registerFilterLocation(tfm,1);		
			
			lic.addTarget(this);							
				
			// with init source to receive source image
			registerInitialFilter(sst);			
			// also a source input			
			registerInitialFilter(nofilter);
			
			registerFilter(gauss);
			registerFilter(tfm);
			
			registerTerminalFilter(lic);	
					
		
		} else {			
			BilateralCotrastFilter bilat = new BilateralCotrastFilter(-2.0f,1);
			KuwaharaFilter kuwa = new KuwaharaFilter(2,1.0f);	
			
			bilat.addTarget(kuwa);
			kuwa.addTarget(this);
			registerInitialFilter(bilat);					
			registerTerminalFilter(kuwa);
		}		
				
	}

	public AnisoFilter(Context ctx) {

		FabsSSTFilter sst = new FabsSSTFilter();
		
		FabsGaussFilter gauss = new FabsGaussFilter(1.0f);
		FabsTFMFilter tfm = new FabsTFMFilter();		
		
		sst.addTarget(gauss);
		gauss.addTarget(tfm);
		tfm.addTarget(this);
		
		registerInitialFilter(sst);
		registerFilter(gauss);
		registerTerminalFilter(tfm);
				
	}
	
	@Override
	public void setParameter(String name, float value) {
		// Only FUZZINESS changes anything, and it sets the lic sigma; any other name, or any call
		// when there is no lic stage, is ignored.
		if (name.equals(FilterAttributes.FUZZINESS)){
			
			if (this.lic != null) {
				this.lic.setSigma(value);
			}						
		} 					
	}
	
	@Override
	public void setParameter(String name, float[] values) {
		if (this.lic != null) {
			this.lic.setParameter(name,values);
		} 		
	}
	
	@Override
	public float getParameter(String name) {
		// Returns the lic sigma whatever name is asked for, and 0 when there is no lic stage.
		if (this.lic != null) {
			return this.lic.getSigma();
		} else {		
			return 0.0f;
		}				
	}
	
}
