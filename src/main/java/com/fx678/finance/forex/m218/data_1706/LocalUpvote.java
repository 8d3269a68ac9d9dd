package com.fx678.finance.forex.m218.data_1706;

/**
 * 本地点赞记录: upvote state ("1" upvoted) and count of one analyst, shared by the lists and the
 * detail screen.
 */
public class LocalUpvote {

    /**
     * id is fixed at construction. status and num have setters so the shared record can be updated
     * in place when the upvote changes.
     */
    private String id;
    private String status;
    private String num;

    public LocalUpvote(String id, String status, String num) {
        this.id = id;
        this.status = status;
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
