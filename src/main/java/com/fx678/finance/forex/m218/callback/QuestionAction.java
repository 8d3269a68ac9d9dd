/*
 * Two actions: answer a question by id with a reply status, or ask an analyst.
 */
package com.fx678.finance.forex.m218.callback;

public interface QuestionAction {

    void answer(String questionId, String content, int replyStatus);

    void ask(String analystId, String content);
}
