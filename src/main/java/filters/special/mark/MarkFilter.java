/*
 * Runs the image through an unsharp mask, a contrast adjustment, a texture pass, a flow filter and
 * a Kuwahara smoothing pass, in that order. Fuzziness, contrast and brightness are the only
 * single-value parameters it handles, and array parameters all go to the flow stage.
 */
package filters.special.mark;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class MarkFilter extends GroupFilter {

	FlowFilter flow2;
    AdjustmentsFilter adjustments;
	/**
	 * Field initializers run before the constructor body, so flow2 is built with this starting
	 * value of 10; after that the field only mirrors the last FUZZINESS value set.
	 */
	float sigma = 10.0f;
	
	public MarkFilter(Context context){
		UnsharpMaskFilter sharp = new UnsharpMaskFilter(1,7.0f,0.01f);
		adjustments = new AdjustmentsFilter();
        adjustments.setContrast(1.4f);
		flow2 = new FlowFilter(context,2.0f,sigma);
		KuwaharaFilter smooth = new KuwaharaFilter(3, 2.0f);
		MarkTextureFilter texture = new MarkTextureFilter(context,R.drawable.sketch3,4);
		
		// Each stage targets the next, and the Kuwahara smoothing targets the group, so the
		// smoothed image is the group's output.
		sharp.addTarget(adjustments);
		adjustments.addTarget(texture);
		texture.addTarget(flow2);
		flow2.addTarget(smooth);
		smooth.addTarget(this);
		
		this.registerInitialFilter(sharp);
		this.registerFilter(adjustments);
		this.registerFilter(texture);
		this.registerFilter(flow2);
		this.registerTerminalFilter(smooth);
	}
	
	@Override
	public void setParameter(String type, float[] value) {
		flow2.setParameter(type, value);
	}
	
	/**
	 * Keys other than FUZZINESS, CONTRAST and BRIGHTNESS change nothing.
	 */
	@Override
	public void setParameter(String type,float value){
		if(type.equals(FilterAttributes.FUZZINESS)){
			sigma = value;
			flow2.setParameter(type, value);
		}else if(type.equals(FilterAttributes.CONTRAST)){
            adjustments.setParameter(type, value);
		}else if(type.equals(FilterAttributes.BRIGHTNESS)){
            adjustments.setParameter(type, value);
        }
	}
	
	/**
	 * Unhandled keys return 0.0, so a caller cannot tell an unsupported key from a real zero.
	 */
	@Override
	public float getParameter(String type) {
		if(type.equals(FilterAttributes.FUZZINESS))
			return sigma;
        else if(type.equals(FilterAttributes.CONTRAST))
            return adjustments.getParameter(type);
        else if(type.equals(FilterAttributes.BRIGHTNESS))
            return adjustments.getParameter(type);
		return 0.0f;
	}
}
