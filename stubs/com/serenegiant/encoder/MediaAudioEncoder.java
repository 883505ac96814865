/*
 * Small working replacement for serenegiant's audio encoder, written from the app's callers:
 * AAC through MediaCodec from the microphone (AudioRecord, 44100 Hz mono 16-bit), read on a
 * thread of its own.
 */
package com.serenegiant.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaAudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    private static final int FRAME_BYTES = 1024 * 2; // one AAC frame of 16-bit mono samples
    private static final long TIMEOUT_US = 10000;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
        mListener.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "AudioCapture").start();
    }

    /** The capture thread sees the stop request and queues the end of stream itself. */
    @Override
    protected void endInput() {
    }

    /** Reads the microphone into the codec until a stop is requested; times come from the sample count. */
    private void capture() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES) * 4;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        long samples = 0;
        record.startRecording();
        while (!mRequestStop) {
            int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0)
                continue;
            ByteBuffer buffer = mCodec.getInputBuffer(index);
            buffer.clear();
            int read = Math.max(record.read(buffer, Math.min(FRAME_BYTES, buffer.capacity())), 0);
            mCodec.queueInputBuffer(index, 0, read, samples * 1000000L / SAMPLE_RATE, 0);
            samples += read / 2;
            frameAvailableSoon();
        }
        record.stop();
        record.release();
        int index;
        while ((index = mCodec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
        }
        mCodec.queueInputBuffer(index, 0, 0, samples * 1000000L / SAMPLE_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        frameAvailableSoon();
    }
}
