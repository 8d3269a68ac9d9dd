package com.fx678.finance.forex.comments.api;

import com.fx678.finance.forex.m151.data.CommentDeleteResponse;
import com.fx678.finance.forex.m151.data.UserAuthorityResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Comment management and user authority endpoints (network.api.ApiClient's host); s, time and key
 * as in ApiService.
 */
public interface CommentApi {

    /**
     * A manager deletes a comment.
     */
    @GET("/fx678/1706/news/comment_delete.php")
    Observable<CommentDeleteResponse> deleteManageComment(@Query("s") String s, @Query("username") String username,
                                                         @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * Whether the user is an analyst, and of which type.
     */
    @GET("/fx678/1706/user/authority.php")
    Observable<UserAuthorityResponse> getUserAuthority(@Query("s") String s, @Query("openid") String openid,
                                                       @Query("time") String time, @Query("key") String key);
}
