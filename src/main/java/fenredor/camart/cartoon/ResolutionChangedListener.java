package fenredor.camart.cartoon;

/**
 * Told by the camera inputs when the preview size is chosen or changes.
 */
public interface ResolutionChangedListener {
    /** The camera preview size in pixels; may be called off the UI thread. */
    void setViewSize(double cw, double ch);

    /**
     * Carries no values; the size in pixels comes through setViewSize.
     */
    void onResolutionChanged();
}
