/*
 * Small replacement for the ColorPickerSeekBar library: a SeekBar whose position runs through
 * the colours, black -> red -> yellow -> green -> cyan -> blue -> magenta -> white, in seven
 * steps of 256 (max 256*7-1 = 1791), and reports the colour of each position as r, g, b.
 */
package com.ak.android.widget.colorpickerseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	public interface OnColorSeekBarChangeListener {
		void onColorChanged(SeekBar seekBar, int red, int green, int blue, boolean fromUser);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}

	private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

	private OnColorSeekBarChangeListener mListener;

	public ColorPickerSeekBar(Context context, int progress) {
		super(context);
		setMax(256 * 7 - 1);
		setProgress(progress);
		// the track shows the colours along the bar
		setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
		super.setOnSeekBarChangeListener(this);
	}

	public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mListener == null) return;
		// step 0..6 goes from COLORS[step] to COLORS[step + 1], one channel moving by v
		int step = progress / 256;
		int v = progress % 256;
		int r = 0, g = 0, b = 0;
		switch (step) {
			case 0: r = v; break;
			case 1: r = 255; g = v; break;
			case 2: r = 255 - v; g = 255; break;
			case 3: g = 255; b = v; break;
			case 4: g = 255 - v; b = 255; break;
			case 5: r = v; b = 255; break;
			default: r = 255; g = v; b = 255; break;
		}
		mListener.onColorChanged(seekBar, r, g, b, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mListener != null) mListener.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mListener != null) mListener.onStopTrackingTouch(seekBar);
	}
}
