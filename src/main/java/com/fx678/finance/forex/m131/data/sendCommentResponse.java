package com.fx678.finance.forex.m131.data;

import com.fx678.finance.forex.m152.model.ApiResponse;

/**
 * Reply of a comment send or up-vote: code 0 means done, msg says why not.
 */
public class sendCommentResponse extends ApiResponse {
}
