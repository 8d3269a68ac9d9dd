/*
 * Retrofit interface for uploading a user avatar: one multipart POST carrying the text parts s,
 * token, time and key plus the image file part, answered through an RxJava Observable of
 * AvatarResponse.
 */
package com.fx678.finance.forex.avatar.data;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface AvatarService {
    @Multipart
    @POST("/fx678/17/user/modify_avatar.php")
    Observable<AvatarResponse> uploadAvatar(@Part("s") RequestBody s,
                                            @Part("token") RequestBody token,
                                            @Part("time") RequestBody time,
                                            @Part("key") RequestBody key,
                                            @Part MultipartBody.Part avatar);
}
