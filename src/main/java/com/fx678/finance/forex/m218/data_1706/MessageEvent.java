package com.fx678.finance.forex.m218.data_1706;

/**
 * EventBus event telling a list to re-sync its upvotes: page "1" is the guidance (strategy) list,
 * "2" the teacher list.
 */
public class MessageEvent {

    /**
     * page is compared as text, "1" or "2", not as an int.
     */
    private String page;

    public MessageEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
