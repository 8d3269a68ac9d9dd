/*
 * Records one comment up-vote: the article id, comment id and vote count that go to the server,
 * plus that count plus one, which is kept for the local cache. setCommentUpVote fills all four
 * fields at once. The single-field setters leave attitudeNumberAdd unchanged, so setting
 * attitudeNumber through its setter does not refresh it.
 */
package com.fx678.finance.forex.m131.data;

import android.text.TextUtils;

public class CommentUpVote {

    // 提交 服务器 需要的 内容
    private String articleId;
    private String commentId;
    private String attitudeNumber;
    // 缓存需要
    private String attitudeNumberAdd; // 从 attitudeNumber 进行 +1 的结果

    /**
     * Derives attitudeNumberAdd from the trimmed count: "41" gives "42" and " 7 " gives "8". Null,
     * empty or non-numeric text, or a value outside int range such as "3000000000", falls back to
     * "1".
     */
    public void setCommentUpVote(String articleId, String commentId, String attitudeNumber){
        this.articleId = articleId;
        this.commentId = commentId;
        this.attitudeNumber = attitudeNumber;
        if(!TextUtils.isEmpty(attitudeNumber)){
            try {
                int iAttitudeNumber = Integer.valueOf(attitudeNumber.trim());
                attitudeNumberAdd = String.valueOf(iAttitudeNumber + 1);
            }catch (NumberFormatException e){
                attitudeNumberAdd = "1";
            }
        } else {
            attitudeNumberAdd = "1";
        }
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getAttitudeNumber() {
        return attitudeNumber;
    }

    public void setAttitudeNumber(String attitudeNumber) {
        this.attitudeNumber = attitudeNumber;
    }

    public String getAttitudeNumberAdd() {
        return attitudeNumberAdd;
    }

    public void setAttitudeNumberAdd(String attitudeNumberAdd) {
        this.attitudeNumberAdd = attitudeNumberAdd;
    }

    @Override
    public String toString() {
        return "CommentUpVote{" +
                "articleId='" + articleId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", attitudeNumber='" + attitudeNumber + '\'' +
                ", attitudeNumberAdd='" + attitudeNumberAdd + '\'' +
                '}';
    }
}
