/*
 * Registers the "monotoon" effect, rendered by a MonoToonFilter, and builds a settings panel of
 * three sliders plus a colour picker bar. getNewFilter stores the filter in the inherited field.
 * setupSettings binds the sliders to that filter and wires the colour bar so that each colour
 * change sets the filter's light colour and asks the host activity to redraw.
 */
package effects.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;

import effects.MyEffect;

import filters.basic.FilterAttributes;
import filters.pro.mono.MonoToonFilter;

import fenredor.camart.cartoon.ImageviewActivity;
import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.BasicFilter;

public class MonoToonEffect extends MyEffect
{
	private  static String id = "monotoon";
	
	public MonoToonEffect(Context context) {
		this.name = id ;
		drawableid = R.drawable.icon_monotoon;
	}
	
	
	@Override
	public BasicFilter getNewFilter(Context context) {
		 filter = new MonoToonFilter(context);
		 return filter;
	}
	
	@Override
	public void setupSettings(final LinearLayout settingPanel,final Activity ctx)
	{
		
		settingPanel.addView(super.getSettingView(FilterAttributes.FUZZINESS, ctx,filter), settingPanel.getChildCount());
		
		settingPanel.addView(super.getSettingView(FilterAttributes.CONTRAST,ctx, filter), settingPanel.getChildCount());
		
		settingPanel.addView(super.getSettingView(FilterAttributes.BRIGHTNESS,ctx, filter), settingPanel.getChildCount());
		
		// The constructor receives the activity as context, and the second argument is passed
		// through unchanged to the colour bar.
		ColorPickerSeekBar mColorSeekBar = new ColorPickerSeekBar(ctx, 1791);
        
		// Appended after the three sliders, so the colour bar sits at the bottom of the panel.
		settingPanel.addView(mColorSeekBar, settingPanel.getChildCount());
       
        // Only colour changes matter here, so the touch start and stop callbacks are left empty.
        // The listener reads the filter field when each change happens, not when the panel is set
        // up, so a later getNewFilter call redirects it to the new filter. The cast succeeds only
        // while that field holds a MonoToonFilter.
        mColorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onColorChanged(SeekBar seekBar, int red, int green,
									   int blue, boolean fromUser) {
                ((MonoToonFilter)filter).setLight(red, green, blue);
                // A redraw is requested only when the host is an ImageviewActivity. With any other
                // activity the colour is stored on the filter, but no render is triggered from
                // here.
                if (ctx instanceof ImageviewActivity) {
                    ((ImageviewActivity)ctx).requestRender();
                }
			}});
	}
}
