package com.fx678.finance.forex.avatar.data;

/**
 * 上传头像的返回
 */
public class AvatarResponse {
}
