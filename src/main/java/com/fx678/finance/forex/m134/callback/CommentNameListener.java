/*
 * Callback that passes on the nickname of a clicked expert.
 */
package com.fx678.finance.forex.m134.callback;

public interface CommentNameListener {

    void onClickCommentName(String expertNIckName);

}
