/*
 * Passes the group's input through an LLutFilter preset to higher contrast and lower brightness, a
 * Kuwahara filter and the paper PaintFilter, whose blended result is the group's output. Fuzziness
 * and array values go to the nested PaintFilter; contrast, brightness and saturation go to the
 * LLutFilter.
 */
package filters.pro.paintexture;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;

public class PaintTextureFilter extends GroupFilter {

    LLutFilter lut;
    /**
     * Resolves to the PaintFilter of this package, the paper-textured one, not the canvas class of
     * the same name.
     */
    PaintFilter paint;

    public PaintTextureFilter(Context context){

        lut = new LLutFilter(context, R.drawable.lut_cottoncandy);
        // Set once here; later CONTRAST and BRIGHTNESS calls reach this same LLutFilter through
        // setParameter.
        lut.setContrast(1.3f);
        lut.setBrightness(-0.1f);
        KuwaharaFilter kuwahara = new KuwaharaFilter(2, 2.0f);
        paint = new PaintFilter(context);

        lut.addTarget(kuwahara);
        kuwahara.addTarget(paint);
        paint.addTarget(this);

        registerInitialFilter(lut);
        registerFilter(kuwahara);
        registerTerminalFilter(paint);
    }

    @Override
    public void setParameter(String key, float[] value) {
        // Array values are forwarded to PaintFilter, which passes them to its flow filter.
        paint.setParameter(key,value);
    }

    @Override
    public void setParameter(String key, float value) {
        if(key.equals(FilterAttributes.FUZZINESS)){
            paint.setParameter(key,value);
        }else if(key.equals(FilterAttributes.CONTRAST)){
            lut.setParameter(key,value);
        }else if(key.equals(FilterAttributes.BRIGHTNESS)){
            lut.setParameter(key,value);
        }else if(key.equals(FilterAttributes.SATURATION)){
            lut.setParameter(key,value);
        }
    }

    @Override
    public float getParameter(String key) {
        if(key.equals(FilterAttributes.FUZZINESS)){
            return paint.getParameter(key);
        }else if(key.equals(FilterAttributes.CONTRAST)){
            return lut.getParameter(key);
        }else if(key.equals(FilterAttributes.BRIGHTNESS)){
            return lut.getParameter(key);
        }else if(key.equals(FilterAttributes.SATURATION)){
            return lut.getParameter(key);
        }
        return 0;
    }
}
