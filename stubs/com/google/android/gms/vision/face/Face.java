/*
 * Plain stand-in for Google Play services' vision Face, a service not rebuilt here: a found
 * face's box, its top-left corner and size in pixels of the upright frame.
 */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {
	private final PointF position;
	private final float width;
	private final float height;

	Face(PointF position, float width, float height) {
		this.position = position;
		this.width = width;
		this.height = height;
	}

	public PointF getPosition() {
		return position;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
