/*
 * Small working replacement for the encoder base of serenegiant's recording sample, written from
 * the app's callers on android.media: a MediaCodec whose output a drain thread of its own hands to
 * the MediaMuxerWrapper.
 */
package com.serenegiant.encoder;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class MediaEncoder {
    private static final long TIMEOUT_US = 10000;

    /** Playback-time scale: VideoActivity records a video played at 1/speed, so video times are divided by it. */
    public static float speed = 1f;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);
        void onStopped(MediaEncoder encoder);
    }

    protected final MediaMuxerWrapper mMuxer;
    protected final MediaEncoderListener mListener;
    protected MediaCodec mCodec;
    protected volatile boolean mRequestStop;
    private final Object mSync = new Object();
    private boolean mFrameSignalled;
    private int mTrackIndex = -1;

    protected MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mMuxer = muxer;
        mListener = listener;
        muxer.addEncoder(this);
    }

    /** Creates and starts the codec, then reports onPrepared. */
    abstract void prepare() throws IOException;

    /** Stops feeding the codec's input and marks its end. */
    protected abstract void endInput();

    /** Presentation time written to the muxer for a codec output time. */
    protected long presentationTimeUs(long codecTimeUs) {
        return codecTimeUs;
    }

    void startRecording() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                drainLoop();
            }
        }, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        mRequestStop = true;
        endInput();
        frameAvailableSoon();
    }

    /** Wakes the drain thread: encoded output is (about to be) ready. */
    public void frameAvailableSoon() {
        synchronized (mSync) {
            mFrameSignalled = true;
            mSync.notifyAll();
        }
    }

    private void drainLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean ended = false;
        while (!ended) {
            synchronized (mSync) {
                if (!mFrameSignalled) {
                    try {
                        mSync.wait(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                mFrameSignalled = false;
            }
            ended = drain(info);
        }
        release();
        mMuxer.encoderStopped();
        mListener.onStopped(this);
    }

    protected void release() {
        mCodec.stop();
        mCodec.release();
    }

    /**
     * Writes every output buffer that is ready; after a stop request waits for the end of stream,
     * or gives up after a second without output. Returns true at the end.
     */
    private boolean drain(MediaCodec.BufferInfo info) {
        int idle = 0;
        while (true) {
            int index = mCodec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mRequestStop)
                    return false;
                if (++idle > 100)
                    return true;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = mMuxer.addTrack(mCodec.getOutputFormat());
            } else if (index >= 0) {
                idle = 0;
                ByteBuffer data = mCodec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    info.size = 0; // already in the track's format
                if (info.size > 0 && mTrackIndex >= 0 && mMuxer.awaitStart(this)) {
                    info.presentationTimeUs = presentationTimeUs(info.presentationTimeUs);
                    mMuxer.writeSampleData(mTrackIndex, data, info);
                }
                mCodec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return true;
            }
        }
    }

    boolean isStopRequested() {
        return mRequestStop;
    }
}
