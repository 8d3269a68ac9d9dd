// Stand-in for the Weibo SDK com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest (not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;

    @Override
    void toBundle(Bundle extras) {
        if (multiMessage.textObject != null) {
            extras.putString("_weibo_message_text", multiMessage.textObject.text);
        }
        if (multiMessage.imageObject != null) {
            extras.putByteArray("_weibo_message_image", multiMessage.imageObject.imageData);
        }
        if (multiMessage.mediaObject != null) {
            extras.putString("_weibo_message_media_title", multiMessage.mediaObject.title);
            extras.putString("_weibo_message_media_description", multiMessage.mediaObject.description);
            extras.putString("_weibo_message_media_url", multiMessage.mediaObject.actionUrl);
            extras.putByteArray("_weibo_message_media_thumb", multiMessage.mediaObject.thumbData);
        }
    }
}
