/*
 * Ties the "mellon" effect to a MellonFilter and an icon; the effect has no adjustable settings.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filters.special.mellon.MellonFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MellonEffect extends MyEffect {
	private static String id= "mellon";
	
	public MellonEffect(Context context){
		name= id;
		drawableid= R.drawable.colors3;
	}
	
	public BasicFilter getNewFilter(Context context){
		filter= new MellonFilter(context);
		return filter;
	}

	/**
	 * Adds no sliders, so the settings panel stays as the caller left it.
	 */
	@Override
	public void setupSettings(LinearLayout view, Activity ctx) {
		
	}
	
}
