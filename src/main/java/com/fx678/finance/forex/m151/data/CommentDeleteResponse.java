package com.fx678.finance.forex.m151.data;

import com.fx678.finance.forex.m152.model.ApiResponse;

/**
 * Reply of CommentApi.deleteManageComment: code (0 = deleted) and msg.
 */
public class CommentDeleteResponse extends ApiResponse {
}
