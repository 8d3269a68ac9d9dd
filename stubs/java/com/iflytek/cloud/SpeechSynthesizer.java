// Stand-in for iFlytek MSC com.iflytek.cloud.SpeechSynthesizer (not served): a speech engine, so a plain stand-in. It
// takes the text and parameters and plays no sound: speaking takes a time that grows with the text (at the "speed"
// parameter), reporting begin, buffer/speak progress, pause, resume and completion to the listener on the main thread,
// after the call that caused them; pause and resume hold and continue that time. Empty text completes with an error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static SpeechSynthesizer sSynthesizer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private SynthesizerListener mListener;
    private String mText;
    private boolean mSpeaking;
    private boolean mPaused;
    private long mRemainingMs;
    private long mStartedAt;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mSpeaking = false;
            SynthesizerListener l = mListener;
            if (l != null) {
                int len = mText.length();
                l.onSpeakProgress(100, len, len);
                l.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (sSynthesizer == null) {
            sSynthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return sSynthesizer;
    }

    /** The synthesizer made by createSynthesizer, null after destroy. */
    public static synchronized SpeechSynthesizer getSynthesizer() {
        return sSynthesizer;
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        mHandler.removeCallbacks(mCompletion);
        mListener = listener;
        mText = text == null ? "" : text;
        mPaused = false;
        if (TextUtils.isEmpty(text)) {
            mSpeaking = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCompleted(new SpeechError(20009, "无效的文本输入"));
                    }
                }
            });
            return 20009;
        }
        mSpeaking = true;
        int speed = 50;
        try {
            speed = Math.max(1, Integer.parseInt(mParams.containsKey("speed") ? mParams.get("speed") : "50"));
        } catch (NumberFormatException ignored) {
        }
        mRemainingMs = mText.length() * 12000L / speed;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && mListener == listener) {
                    int len = mText.length();
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, len, null);
                    listener.onSpeakProgress(0, 0, 0);
                }
            }
        });
        mHandler.postDelayed(mCompletion, mRemainingMs);
        return 0;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public void pauseSpeaking() {
        if (!mSpeaking || mPaused) {
            return;
        }
        mPaused = true;
        mHandler.removeCallbacks(mCompletion);
        mRemainingMs = Math.max(0, mRemainingMs - (SystemClock.uptimeMillis() - mStartedAt));
        reportPause(true);
    }

    public void resumeSpeaking() {
        if (!mSpeaking || !mPaused) {
            return;
        }
        mPaused = false;
        mStartedAt = SystemClock.uptimeMillis();
        reportPause(false);
        mHandler.postDelayed(mCompletion, mRemainingMs);
    }

    /** Tells the speaking listener of a pause (or resume) on the main thread, after the call that caused it. */
    private void reportPause(final boolean paused) {
        final SynthesizerListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && mListener == listener) {
                    if (paused) {
                        listener.onSpeakPaused();
                    } else {
                        listener.onSpeakResumed();
                    }
                }
            }
        });
    }

    public boolean destroy() {
        mHandler.removeCallbacks(mCompletion);
        mSpeaking = false;
        mListener = null;
        synchronized (SpeechSynthesizer.class) {
            if (sSynthesizer == this) {
                sSynthesizer = null;
            }
        }
        return true;
    }
}
