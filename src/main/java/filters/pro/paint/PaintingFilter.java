/*
 * Chains an LLutFilter, a Kuwahara filter and the canvas PaintFilter, so the group's input passes
 * through them in that order and PaintFilter's blended output becomes this group's output.
 * Fuzziness is forwarded into the nested PaintFilter, while contrast, brightness and saturation go
 * to the LLutFilter instead of the nested adjustments stage.
 */
package filters.pro.paint;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;

public class PaintingFilter extends GroupFilter{

    /**
     * Fields because the parameter methods forward to them.
     */
    LLutFilter lut;
    PaintFilter paint;

    public PaintingFilter(Context context){

        lut = new LLutFilter(context, R.drawable.lut_cottoncandy);
        KuwaharaFilter kuwahara = new KuwaharaFilter(4, 2.0f);
        paint = new PaintFilter(context);

        lut.addTarget(kuwahara);
        kuwahara.addTarget(paint);
        paint.addTarget(this);

        registerInitialFilter(lut);
        registerFilter(kuwahara);
        // The nested group is terminal and also targets this group, so its output leaves here.
        registerTerminalFilter(paint);
    }

    @Override
    public void setParameter(String param, float[] value) {
        // Array values pass to PaintFilter, which hands them to its flow filter.
        paint.setParameter(param,value);
    }


    @Override
    public void setParameter(String param, float value) {
        if(param.equals(FilterAttributes.FUZZINESS)){
            paint.setParameter(param,value);
        }else if(param.equals(FilterAttributes.CONTRAST)){
            lut.setParameter(param,value);
        }else if(param.equals(FilterAttributes.BRIGHTNESS)){
            lut.setParameter(param,value);
        }else if(param.equals(FilterAttributes.SATURATION)){
            lut.setParameter(param,value);
        }
    }

    @Override
    public float getParameter(String param) {
        if(param.equals(FilterAttributes.FUZZINESS)){
            return paint.getParameter(param);
        }else if(param.equals(FilterAttributes.CONTRAST)){
            return lut.getParameter(param);
        }else if(param.equals(FilterAttributes.BRIGHTNESS)){
            return lut.getParameter(param);
        }else if(param.equals(FilterAttributes.SATURATION)){
            return lut.getParameter(param);
        }
        return 0;
    }
}
