/*
 * Base for the app's effects: each subclass sets a display name and an icon resource in its
 * constructor, creates its filter in getNewFilter, and fills a settings panel in setupSettings.
 * The filter field is shared state: getFilter builds it lazily through getNewFilter and reuses it
 * afterwards, destroy releases it, and setupSettings passes it to getSettingView, so a filter must
 * exist before settings are built. getSettingView turns one filter attribute into an inflated
 * slider row whose changes are written straight into the filter and, in the three-argument form,
 * followed by a redraw request to the hosting activity.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import filters.basic.FilterAttributes;

import fenredor.camart.cartoon.ImageviewActivity;
import fenredor.camart.cartoon.R;
import fenredor.camart.cartoon.VideoActivity;

import project.android.imageprocessing.filter.BasicFilter;

public abstract class MyEffect {
	/**
	 * Label set by each subclass constructor from its static id.
	 */
	protected String name;
	/**
	 * Lazily created filter; it stays null until getNewFilter or setFilter assigns it.
	 */
	protected BasicFilter filter;
	/**
	 * Drawable resource id of the effect's icon.
	 */
	protected int drawableid;

	/**
	 * Subclasses fill in name and drawableid themselves, so nothing is set here.
	 */
	public MyEffect(){
		
	}
	
	/* getters & setters */
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name= name;
	}
	
	/**
	 * Returns the cached filter when there is one; otherwise it delegates to getNewFilter, whose
	 * subclass versions also store the result, so a second call returns the same object. The base
	 * getNewFilter returns null, so an effect that does not override it gets null here.
	 */
	public BasicFilter getFilter(Context context){
		if(filter != null) return filter;
		else return getNewFilter(context);
	}
	
	/**
	 * Releases the cached filter if one exists; the field itself is not cleared.
	 */
	public void destroy(){
		if(filter != null) filter.destroy();
	}
	
	/**
	 * Default factory returning null; every subclass shown overrides it, and all of them except
	 * NoEffect also assign the result to the filter field.
	 */
	public BasicFilter getNewFilter(Context context){
		return null;
	}

	/**
	 * Replaces the cached filter without destroying the previous one; setupSettings then binds its
	 * sliders to the new one.
	 */
	public void setFilter(BasicFilter filter){
		this.filter= filter;
	}
	
	public int getDrawableid() {
		return drawableid;
	}

	public void setDrawableid(int drawableid) {
		this.drawableid = drawableid;
	}
	
	/**
	 * Adds this effect's slider rows to the given panel; call it only once the filter exists,
	 * since each row reads the filter's current value.
	 */
	public abstract void setupSettings(LinearLayout view, Activity ctx);
	
	
	/**
	 * Builds a slider row for one filter attribute with caller-chosen end icons and a fixed range
	 * of 0 to 20. The start position is the attribute's current value cast to int, so 13.6 becomes
	 * 13. Moving the slider writes the progress into the filter but, unlike the three-argument
	 * form, requests no redraw.
	 */
	public View getSettingView(final String filterName, Activity ctx, final BasicFilter f, int leftRes, int rightRes){
		// The activity supplies the inflater, so the row is inflated with that activity's theme.
		LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout parameters from the root of the XML are dropped;
        // the caller's addView supplies the panel's defaults.
        View v = vi.inflate(R.layout.seekbar, null, false);
        
        SeekBar filterLine	= (SeekBar)v.findViewById(R.id.seekLine); 
        ImageView left		= (ImageView)v.findViewById(R.id.seekleft);
        ImageView right		= (ImageView)v.findViewById(R.id.seekright);
        
        left.setImageResource(leftRes);
        right.setImageResource(rightRes);
        
        // Progress is set while the bar still has its default maximum of 100; setMax then clamps
        // it if the value exceeds 20.
        filterLine.setProgress((int) f.getParameter(filterName));
		filterLine.setMax(20);
		
		// Registered after the start value is set, so initialising the bar does not write back
		// into the filter. Every change, whether from the user or from code, is forwarded, because
		// fromUser is not checked.
		filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            	f.setParameter(filterName, progress);
            }
            
        });        
		
        return v;
	}
	
	/**
	 * Chooses icons and range from the attribute name and links the slider to the filter and to a
	 * redraw of the hosting activity. Ranges: 20 for saturation, emboss, contrast, brightness,
	 * density, fuzziness and offset; 10 for gamma, mono, vignette and lines; 62 for hue; 5 for
	 * levels. An unknown name returns the row with its layout defaults and no listener, so moving
	 * that slider changes nothing.
	 */
	public View getSettingView(final String filterName, final Activity ctx, final BasicFilter f){
		LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.seekbar, null, false);
        
        SeekBar filterLine= (SeekBar)v.findViewById(R.id.seekLine); 
        ImageView left= (ImageView)v.findViewById(R.id.seekleft);
        ImageView right= (ImageView)v.findViewById(R.id.seekright);
        
        // The chain compares with equals, so names must match the FilterAttributes constants
        // exactly; only the first matching branch runs.
        if(filterName.equals(FilterAttributes.SATURATION)){
        	left.setImageResource(R.drawable.saturation_1);
            right.setImageResource(R.drawable.saturation_2);
            
            // The cast truncates the float value, and because the max is set afterwards, a value
            // above the range is clamped; for example, 25 becomes 20.
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                // Progress goes to the filter as a whole number from 0 to the max set above, and
                // then the host is asked to redraw; both activity types are recognised in this
                // branch.
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	// Only these two activity classes redraw; any other host gets the new value
                	// without a render request.
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                	if(ctx instanceof VideoActivity) ((VideoActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.EMBOSS)){
        	// Emboss uses the levels icons in reverse order.
        	left.setImageResource(R.drawable.levels_2);
            right.setImageResource(R.drawable.levels_1);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                // Only an ImageviewActivity host is asked to redraw for this attribute.
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.CONTRAST)){
        	// Contrast uses the shadow icons; the lines branch below uses the same pair reversed.
        	left.setImageResource(R.drawable.shadow_1);
            right.setImageResource(R.drawable.shadow_2);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                	if(ctx instanceof VideoActivity) ((VideoActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.GAMMA)){
        	left.setImageResource(R.drawable.br_1);
            right.setImageResource(R.drawable.br_2);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		// Gamma is limited to ten steps and reuses the brightness icons.
    		filterLine.setMax(10);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                	if(ctx instanceof VideoActivity) ((VideoActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.BRIGHTNESS)){
        	// Brightness shows the br icons swapped relative to gamma, mono and offset.
        	left.setImageResource(R.drawable.br_2);
            right.setImageResource(R.drawable.br_1);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                	if(ctx instanceof VideoActivity) ((VideoActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.HUE)){
        	left.setImageResource(R.drawable.hue_1);
            right.setImageResource(R.drawable.hue_2);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		// Hue gets the widest range, 0 to 62.
    		filterLine.setMax(62);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                // Only an ImageviewActivity host redraws after a hue change.
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.LEVELS)){
        	left.setImageResource(R.drawable.levels_2);
            right.setImageResource(R.drawable.levels_1);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		// Levels has the narrowest range: six positions, 0 to 5.
    		filterLine.setMax(5);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                	if(ctx instanceof VideoActivity) ((VideoActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.DENSITY)){
        	left.setImageResource(R.drawable.levels_2);
            right.setImageResource(R.drawable.levels_1);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                // Density redraws only in an ImageviewActivity.
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.FUZZINESS)){
        	left.setImageResource(R.drawable.fuzzy_1);
            right.setImageResource(R.drawable.fuzzy_2);
            
            // Fuzziness appears in every slider panel these effects build; it spans 0 to 20 and
            // redraws in both activity types.
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                	if(ctx instanceof VideoActivity) ((VideoActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.MONO)){
        	left.setImageResource(R.drawable.br_1);
            right.setImageResource(R.drawable.br_2);
            
            // Mono, and offset, vignette and lines below, redraw only in an ImageviewActivity.
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(10);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.OFFSET)){
        	left.setImageResource(R.drawable.br_1);
            right.setImageResource(R.drawable.br_2);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(20);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.VIGNETTE)){
        	left.setImageResource(R.drawable.vign_1);
            right.setImageResource(R.drawable.vign_2);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(10);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            });    
        }
        
        else if(filterName.equals(FilterAttributes.LINES)){
        	left.setImageResource(R.drawable.shadow_2);
            right.setImageResource(R.drawable.shadow_1);
            
            filterLine.setProgress((int) f.getParameter(filterName));
    		filterLine.setMax(10);
            filterLine.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                	f.setParameter(filterName, progress);
                	if(ctx instanceof ImageviewActivity) ((ImageviewActivity)ctx).requestRender();
                }
                
            }); 
        }
		
        // Returned even when no branch matched, so callers always get a row to add.
        return v;
	}
}
