/*
 * Outcomes of checkAuthority: code 0 with data, another server answer's message, or a request
 * error.
 */
package com.fx678.finance.forex.comments.api;

import com.fx678.finance.forex.m151.data.UserAuthorityResponse;

/**
 * Answer of AuthorityManager.checkAuthority.
 */
public interface AuthorityCallback {
    void onSuccess(UserAuthorityResponse response);

    void onFail(String message);

    void onError(Throwable throwable);
}
