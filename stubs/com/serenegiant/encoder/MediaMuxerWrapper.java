/*
 * Small working replacement for serenegiant's muxer wrapper, written from the app's callers:
 * a MediaMuxer writing an MP4 to the given path. Encoders register in their constructors; the
 * muxer starts once every one has added its track and is finalised once all have stopped.
 */
package com.serenegiant.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaMuxerWrapper {
    private final MediaMuxer mMuxer;
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private int mTracks;
    private int mStopped;
    private boolean mMuxerStarted;
    private boolean mRecording;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        mMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    /** Prepares each encoder; each reports onPrepared to its listener. */
    public void prepare() throws IOException {
        for (MediaEncoder encoder : mEncoders)
            encoder.prepare();
    }

    public synchronized void startRecording() {
        mRecording = true;
        for (MediaEncoder encoder : mEncoders)
            encoder.startRecording();
    }

    public synchronized void stopRecording() {
        for (MediaEncoder encoder : mEncoders)
            encoder.stopRecording();
    }

    /** True from startRecording until the file is finalised after a stop. */
    public synchronized boolean isStarted() {
        return mRecording;
    }

    synchronized void setOrientationHint(int degrees) {
        mMuxer.setOrientationHint(degrees);
    }

    /** Adds an encoder's track; the last one starts the muxer. */
    synchronized int addTrack(MediaFormat format) {
        int track = mMuxer.addTrack(format);
        if (++mTracks == mEncoders.size()) {
            mMuxer.start();
            mMuxerStarted = true;
            notifyAll();
        }
        return track;
    }

    /** Waits until the muxer runs; false if the encoder was stopped first (its sample is dropped). */
    synchronized boolean awaitStart(MediaEncoder encoder) {
        while (!mMuxerStarted && !encoder.isStopRequested()) {
            try {
                wait(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return mMuxerStarted;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        mMuxer.writeSampleData(track, data, info);
    }

    /** Called by each encoder's thread at its end; the last one finalises the file. */
    synchronized void encoderStopped() {
        if (++mStopped < mEncoders.size())
            return;
        try {
            if (mMuxerStarted)
                mMuxer.stop();
        } catch (IllegalStateException e) {
            // nothing was written: the file stays empty
        } finally {
            mMuxer.release();
            mMuxerStarted = false;
            mRecording = false;
        }
    }
}
