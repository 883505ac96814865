package output;

/**
 * Told when a recorded video or a taken photo has been written to a file.
 */
public interface VideoFileEndpointListener {
    /**
     * Both receive the path of the file just written.
     */
    void onVideoRecorded(String outputFile);

    void onPhotoTaken(String outputFile);
}
