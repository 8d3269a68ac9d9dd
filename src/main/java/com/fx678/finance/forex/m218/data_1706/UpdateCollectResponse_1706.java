package com.fx678.finance.forex.m218.data_1706;


/**
 * Reply of the analyst update requests (collect, upvote, ask, reply, ignore, post): code 0 is success.
 */
public class UpdateCollectResponse_1706 {

    /**
     * code is an int here, so success is code == 0, not "0".equals(code) as in the other replies.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
