package com.fx678.finance.forex.news.callback;

/**
 * News Comment Count Set
 */
public interface CommentCountView {
    /**
     * The count is passed as text, ready to show as is.
     */
    public void setCommentNum(String commentNum);
}
