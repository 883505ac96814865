/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

/** Passes its input through unchanged (the base pass-through shader). */
public class NoFilter extends BasicFilter {
}
