package com.fx678.finance.forex.m225.data;

/**
 * EventBus message between PaiJiaA and PaijiaFragment: who sent it ("activity"/"fragment") and
 * what happened ("click", "visible", "invisible").
 */
public class MessageEvent {

    private String from;
    private String flag;

    /**
     * Both values are fixed at construction; there are no setters.
     */
    public MessageEvent(String from, String flag) {
        this.from = from;
        this.flag = flag;
    }

    public String getFrom() {
        return from;
    }

    public String getFlag() {
        return flag;
    }
}
