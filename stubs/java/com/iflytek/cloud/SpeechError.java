// Stand-in for iFlytek MSC com.iflytek.cloud.SpeechError (not served): why speaking failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return getMessage() + ".(错误码:" + mErrorCode + ")";
    }
}
