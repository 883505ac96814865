/*
 * Merges two branches in a colour blend: a hatch texture stage and a NoFilter stage are each
 * registered as initial filters, and both feed the blend, which is the only terminal stage.
 * Nothing is stored in fields, so the parameter methods ignore every name and return 0.
 */
package filters.special;

import android.content.Context;

import filters.basic.FourTextureFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.colour.NoFilter;

public class ColorBlendFilter extends GroupFilter {


    public ColorBlendFilter(Context context) {


        NoFilter nofil1 = new NoFilter();


        FourTextureFilter ftexture2 = new FourTextureFilter(context, R.drawable.hatch, 2);



        ColourBlendFilter blend = new ColourBlendFilter();



        // Both branches must target the blend before their slots are assigned below.
        ftexture2.addTarget(blend);
        nofil1.addTarget(blend);



        // The slot numbers decide which input the blend treats as which, so swapping them would
        // swap the roles of the texture and the photo.
        blend.registerFilterLocation(ftexture2, 0); // 1st Overlay
        blend.registerFilterLocation(nofil1, 1);  //JPG photo


        blend.addTarget(this);

        registerInitialFilter(nofil1);
        registerInitialFilter(ftexture2);


        registerTerminalFilter(blend);



    }

    @Override
    public void setParameter(String s, float x) {






    }

    @Override
    public float getParameter(String s) {

        float paramt = 0;







        // This is always 0 for any name.
        return paramt;
    }

}
