/*
 * Small working replacement for serenegiant's video encoder, written from the app's callers:
 * H.264 through MediaCodec from an input Surface. A GL drawer (the app's ScreenEndpoint) draws each
 * frame into getInputSurface() through an EGL window surface that shares getEglContext(), then
 * calls frameAvailableSoon().
 */
package com.serenegiant.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.view.Surface;

import java.io.IOException;

public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;

    private final int mWidth;
    private final int mHeight;
    private final boolean mHd;
    private Surface mSurface;
    private EGLContext mEglContext;
    private int mTextureId;
    private long mFirstTimeUs = -1;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height, boolean hd) {
        super(muxer, listener);
        mWidth = width & ~1;
        mHeight = height & ~1;
        mHd = hd;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (mWidth * mHeight * FRAME_RATE * (mHd ? 0.25f : 0.1f)));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mCodec.createInputSurface();
        mCodec.start();
        mListener.onPrepared(this);
    }

    /** Orientation hint for the file, in degrees (0, 90, 180, 270); -1 means none. Call before the first frame. */
    public void setRotation(int degrees) {
        if (degrees >= 0)
            mMuxer.setOrientationHint(degrees);
    }

    /** The codec's input Surface, to draw each frame into. */
    public Surface getInputSurface() {
        return mSurface;
    }

    /** Stores the GL context to share and the texture to draw, for the recording drawer. */
    public void setEglContext(EGLContext shared, int textureId) {
        mEglContext = shared;
        mTextureId = textureId;
    }

    /** The GL context stored by setEglContext. */
    public EGLContext getEglContext() {
        return mEglContext;
    }

    /** The texture id stored by setEglContext. */
    public int getTextureId() {
        return mTextureId;
    }

    @Override
    protected void endInput() {
        mCodec.signalEndOfInputStream();
    }

    @Override
    protected void release() {
        super.release();
        if (mSurface != null) // Robolectric's codec gives no surface
            mSurface.release();
    }

    /** Times count from the first frame, divided by speed so a slowed playback records at normal speed. */
    @Override
    protected long presentationTimeUs(long codecTimeUs) {
        if (mFirstTimeUs < 0)
            mFirstTimeUs = codecTimeUs;
        return (long) ((codecTimeUs - mFirstTimeUs) / (double) speed);
    }
}
