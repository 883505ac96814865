package fenredor.camart.cartoon.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Puts the sound of one MP4 beside the picture of another.
 */
public class Mp4Util {

    /**
     * Writes out with the video track of video and the audio track of audioSource, samples copied
     * with their times; the video's rotation is kept.
     */
    public static void join(String audioSource, String video, String out) throws IOException {
        MediaExtractor videoIn = new MediaExtractor();
        MediaExtractor audioIn = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            videoIn.setDataSource(video);
            audioIn.setDataSource(audioSource);
            MediaFormat videoFormat = selectTrack(videoIn, "video/", video);
            MediaFormat audioFormat = selectTrack(audioIn, "audio/", audioSource);
            if (videoFormat.containsKey(MediaFormat.KEY_ROTATION))
                muxer.setOrientationHint(videoFormat.getInteger(MediaFormat.KEY_ROTATION));
            int videoTrack = muxer.addTrack(videoFormat);
            int audioTrack = muxer.addTrack(audioFormat);
            muxer.start();
            copy(videoIn, muxer, videoTrack);
            copy(audioIn, muxer, audioTrack);
            muxer.stop();
        } finally {
            muxer.release();
            videoIn.release();
            audioIn.release();
        }
    }

    /** Selects the first track whose mime starts with prefix and returns its format. */
    private static MediaFormat selectTrack(MediaExtractor extractor, String prefix, String path) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IOException("No " + prefix + " track in " + path);
    }

    private static void copy(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int size;
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            // the extractor's sync flag is the muxer's key-frame flag; its other flags mean other things
            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            info.set(0, size, extractor.getSampleTime(), flags);
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}
