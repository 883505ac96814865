/*
 * Pairs the "no filter" choice with a NoFilter and offers no settings.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NoFilter;

public class NoEffect extends MyEffect {
	private static String id= "no filter";
	
	public NoEffect(){
		name= id;
		drawableid= R.drawable.colors3;
	}
	
	public BasicFilter getNewFilter(Context context){
		// This result is not stored in the filter field, so the base getFilter builds a new one on
		// each call and destroy does not reach it.
		return new NoFilter();
	}

	@Override
	public void setupSettings(LinearLayout view, Activity ctx) {
		
	}
}
