/*
 * Builds and runs a share picker that sends one piece of content to WeChat chats, WeChat Moments,
 * Weibo, QQ or QZone, or copies its link to the clipboard. The constructor creates the three SDK
 * clients, saves the logo file and records which targets are available in boolean flags. show()
 * and shareByCode() read those flags, then a per-target router picks a message builder from the
 * content type fixed at construction. Builders read targetUrl when they send, so callers set it
 * before showing. Image shares point at the saved logo file by path, while QQ and QZone shares use
 * a remote image address.
 */
package com.fx678.finance.forex.share2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.AppStateUtil;
import com.fx678.finance.forex.share.LoginStateChecker;
import com.fx678.finance.forex.share.MainThread;
import com.fx678.finance.forex.settings.util.SystemUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 通用分享框
 */

public class ShareDialog {

    /**
     * Content types accepted as the constructor's type; each router switches on them, and a value
     * matching no case in a router sends nothing for that target.
     */
    public static final int TYPE_TEXT = 10000;  //文本
    public static final int TYPE_IMAGE = 10001; //图片
    public static final int TYPE_IMAGE_WEBPAGE = 10002;//图片+网页
    public static final int TYPE_WEBPAGE = 10003;//网页
    public Dialog dialog;
    public Context context;
    public int platform; //分享类型
    /**
     * content is the body text, and it also serves as title and description in webpage shares;
     * targetUrl is the shared link and the text copied by the copy button.
     */
    public String content, title,summary,targetUrl;
    public IWXAPI wxApi;
    public IWeiboShareAPI weiboApi;
    public Tencent tencentApi;
    /**
     * Availability flags filled in by the constructor's checks; every button handler and
     * shareByCode test them before sending. copyEnabled starts true and is read only in the
     * all-targets-unavailable check.
     */
    public boolean wxInstalled, wxTimelineSupported, weiboInstalled, qqInstalled, qzoneInstalled = false, copyEnabled = true;

    /**
     * The order matters here: the logo is saved before any image share can read it by path, and
     * the install checks must run before registration because apps are registered only when they
     * are found installed.
     */
    public ShareDialog(Context context, int type, String content) {
        this.context = context;
        this.content = content;
        this.platform = type;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        LoginStateChecker.saveShareLogo(context);
        checkWeiboInstalled();
        checkWxInstalled();
        checkWxTimelineSupport();
        checkTencentInstalled();
        //已安装时注册
        if (weiboInstalled) {
            weiboApi.registerApp();
        }
        if (wxInstalled) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    public void setTargetUrl(String url) {
        try {
            targetUrl = url;
        } catch (Exception e) {
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String s) {
        summary = s;
    }

    private void checkWeiboInstalled() {
        weiboInstalled = weiboApi.isWeiboAppInstalled();
    }

    private void checkWxInstalled() {
        wxInstalled = wxApi.isWXAppInstalled();
    }

    /**
     * QQ and QZone availability depends only on whether Tencent.createInstance returned a client,
     * not on an app install check.
     */
    private void checkTencentInstalled() {
        if (tencentApi != null) {
            qqInstalled = true;
            qzoneInstalled = true;
        }
    }

    /**
     * 是否支持微信朋友圈
     */
    private void checkWxTimelineSupport() {
        // The flag ends up true only when the API level reported by the installed WeChat is at
        // least timelineSupportedVersion; the install result assigned just before is replaced by
        // this comparison.
        int timelineSupportedVersion = 0x21020001;//判断当前版本时候支持发送到朋友圈
        wxTimelineSupported = wxApi.isWXAppInstalled();
        if (wxApi.getWXAppSupportAPI() >= timelineSupportedVersion) {
            wxTimelineSupported = true;
        } else {
            wxTimelineSupported = false;
        }
    }

    public void show() {
        // The inflated layout must contain the six target buttons and the close icon looked up
        // below, or the casts and listener calls fail.
        View view = LayoutInflater.from(context).inflate(R.layout.m002dialog_share, null);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.show();
        LinearLayout wx = (LinearLayout) view.findViewById(R.id.btn_wx);
        LinearLayout pyq = (LinearLayout) view.findViewById(R.id.btn_pyq);
        LinearLayout xlwb = (LinearLayout) view.findViewById(R.id.btn_xlwb);
        LinearLayout qq = (LinearLayout) view.findViewById(R.id.btn_qq);
        LinearLayout qzone = (LinearLayout) view.findViewById(R.id.btn_qqzone);
        LinearLayout sys = (LinearLayout) view.findViewById(R.id.btn_system);
        ImageView close = (ImageView) view.findViewById(R.id.btn_close);
        // Because copyEnabled starts true, this dismissal is reached only if a caller has cleared
        // copyEnabled; even then the listeners below are still attached.
        if (!wxInstalled && !wxTimelineSupported && !weiboInstalled && !qqInstalled && !qzoneInstalled && !copyEnabled) {
            dialog.dismiss();
            MyApplication.setToast("目前支持微信/微博/朋友圈");
        }
        // Each target button follows the same pattern: it shows a not-installed toast when its
        // flag is false, and otherwise sends the share and closes the dialog.
        wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!wxInstalled) {
                    MyApplication.setToast("应用未安装");
                } else {
                    shareToWeixin(platform);
                    dialog.dismiss();
                }
            }
        });
        pyq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!wxTimelineSupported) {
                    MyApplication.setToast("应用未安装");
                } else {
                    shareToWeixinTimeline(platform);
                    dialog.dismiss();
                }
            }
        });
        xlwb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!weiboInstalled) {
                    MyApplication.setToast("应用未安装");
                } else {
                    shareToWeibo(platform);
                    dialog.dismiss();
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!qqInstalled) {
                    MyApplication.setToast("应用未安装");
                } else {
                    shareToQq(platform);
                    dialog.dismiss();
                }
            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!qzoneInstalled) {
                    MyApplication.setToast("应用未安装");
                } else {
                    shareToQzone(platform);
                    dialog.dismiss();
                }
            }
        });
        // Copying needs no availability check and puts targetUrl, not content, on the clipboard.
        sys.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.setToast("已复制！");
                SystemUtils.copyToClipboard(context, targetUrl);
                dialog.dismiss();
                MyApplication.setToast("已复制！");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @param t 1-微信好友,2-朋友圈,3-微博,4-QQ,5-QQ空间
     */
    public void shareByCode(String t) {
        // t must not be null, since equals is called on it. Unlike show(), the all-unavailable
        // check here only shows a toast and then still goes on to dispatch.
        if (!wxInstalled && !wxTimelineSupported && !weiboInstalled && !qqInstalled && !qzoneInstalled && !copyEnabled) {
            MyApplication.setToast("目前支持微信/微博/朋友圈");
        }
        if (t.equals("1")) {//微信
            if (!wxInstalled) {
                MyApplication.setToast("应用未安装");
            } else {
                shareToWeixin(platform);
            }
        } else if (t.equals("2")) {//朋友圈
            if (!wxTimelineSupported) {
                MyApplication.setToast("应用未安装");
            } else {
                shareToWeixinTimeline(platform);
            }
        } else if (t.equals("3")) {//微博
            if (!weiboInstalled) {
                MyApplication.setToast("应用未安装");
            } else {
                shareToWeibo(platform);
            }
        } else if (t.equals("4")) {//QQ
            if (!qqInstalled) {
                MyApplication.setToast("应用未安装");
            } else {
                shareToQq(platform);
            }
        } else if (t.equals("5")) {//QZone
            if (!qzoneInstalled) {
                MyApplication.setToast("应用未安装");
            } else {
                shareToQzone(platform);
            }
        } else {
            // Codes outside "1" to "5" get the same not-installed toast as a missing app.
            MyApplication.setToast("应用未安装");
        }
    }

    /**
     * Weibo has no separate image-plus-webpage message, so both image types go to the image
     * builder.
     */
    private void shareToWeibo(int type) {
        switch (type) {
            case TYPE_TEXT:
                shareWeiboText();
                break;
            case TYPE_IMAGE:
            case TYPE_IMAGE_WEBPAGE:
                shareWeiboImage();
                break;
            case TYPE_WEBPAGE:
                shareWeiboWebpage();
                break;
        }
    }

    private void shareToWeixin(int type) {
        switch (type) {
            case TYPE_TEXT:
                shareWxTextToSession();
                break;
            case TYPE_IMAGE:
            case TYPE_IMAGE_WEBPAGE:
                shareWxImageToSession();
                break;
            case TYPE_WEBPAGE:
                shareWxWebpageToSession();
                break;
        }
    }

    /**
     * Moments is the only target with its own builder for TYPE_IMAGE_WEBPAGE; WeChat chats treat
     * it as a plain image.
     */
    private void shareToWeixinTimeline(int type ) {
        switch (type) {
            case TYPE_TEXT:
                shareWxTextToTimeline();
                break;
            case TYPE_IMAGE:
                shareWxImageToTimeline();
                break;
            case TYPE_IMAGE_WEBPAGE:
                shareWxImageWebpageToTimeline();
                break;
            case TYPE_WEBPAGE:
                shareWxWebpageToTimeline();
                break;
        }
    }

    /**
     * TYPE_IMAGE_WEBPAGE matches no case here or in shareToQzone, so such a dialog sends nothing
     * to QQ or QZone.
     */
    private void shareToQq(int type) {
        switch (type) {
            case TYPE_IMAGE:
                shareQqImage();
                break;
            case TYPE_TEXT:
            case TYPE_WEBPAGE:
                shareQqNews();
                break;
        }
    }

    private void shareToQzone(int type) {
        switch (type) {
            case TYPE_IMAGE:
                shareQzoneDefault();
                break;
            case TYPE_TEXT:
            case TYPE_WEBPAGE:
                shareQzoneNews();
                break;
        }
    }

    /**
     * Text goes both as the text object and as the description; the transaction id is "text"
     * followed by the current milliseconds.
     */
    private void shareWxTextToSession() {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信客户端
        wxApi.sendReq(req);
    }

    private void shareWxTextToTimeline() {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * The cast below requires context to be an Activity, as do every Weibo, QQ and QZone send in
     * this class.
     */
    private void shareWeiboText() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = content;
        weiboMessage.textObject = textObject;
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest((Activity) (context), request);
    }

    /**
     * The image itself is read by WeChat from the saved logo file, and the thumbnail bytes come
     * from decoding the drawable again.
     */
    private void shareWxImageToSession() {
        WXImageObject imageObject = new WXImageObject();
        //本地图片存储路径
        imageObject.setImagePath(getLogoPath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m000ht_share_logo);
        msg.thumbData = toJpegBytes(b3, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private void shareWxWebpageToSession() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content;
        msg.description = content;
        // If decoding or scaling throws, the exception is swallowed and the message is sent
        // without a thumbnail.
        try {
            Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m000ht_share_logo);
            //裁剪为250x250的缩略图
            Bitmap thumb = ThumbnailUtils.extractThumbnail(b3, 250, 250);
            msg.thumbData = toJpegBytes(thumb, true);
        } catch (Exception e) {
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Same as the chat webpage share except that it targets Moments.
     */
    private void shareWxWebpageToTimeline() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content;
        msg.description = content;
        try{
            Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m000ht_share_logo);
            //裁剪为250x250的缩略图
            Bitmap thumb = ThumbnailUtils.extractThumbnail(b3, 250, 250);
            msg.thumbData = toJpegBytes(thumb, true);
        }catch(Exception e){}
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * 传递加载图片的url和imagePath
     */
    private void shareWxImageToTimeline() {
        WXImageObject imageObject = new WXImageObject();
        //本地图片存储路径
        imageObject.setImagePath(getLogoPath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * The message is built around the webpage, but its media object is then replaced by the image
     * file object, so the image is what is sent. The thumbnail is the logo at half size, for
     * example 400x200 becomes 200x100.
     */
    private void shareWxImageWebpageToTimeline() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXImageObject imageObject = new WXImageObject();
        //本地图片存储路径
        imageObject.setImagePath(getLogoPath());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.mediaObject = imageObject;
        msg.title = content;
        msg.description = content;
        Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m000ht_share_logo);
        Bitmap thumb = Bitmap.createScaledBitmap(b3, b3.getWidth()/2,b3.getHeight()/2, true);
        msg.thumbData = toJpegBytes(thumb, true);
        b3.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This transaction id is the bare millisecond count, with no type prefix.
        req.transaction = "" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * The shared Weibo image is the drawable decoded and halved in size, for example 400x200
     * becomes 200x100, sent along with content as the post text.
     */
    private void shareWeiboImage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        TextObject textObject = new TextObject();
        textObject.text = content;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 去读取图片大小，为了确定inSampleSize
        BitmapFactory.decodeFile(getLogoPath(), options);//读取原图大小
        //图片高度超过宽度5倍时缩小采样
        if (options.outHeight > options.outWidth * 5)
            options.inSampleSize = 2;
        else
            options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m000ht_share_logo);
        Bitmap b4 = Bitmap.createScaledBitmap(b3, b3.getWidth() / 2, b3.getHeight() / 2, true);
        imageObject.setImageObject(b4);
        imageObject.setThumbImage(b4);
        imageObject.thumbData = toJpegBytes(b4, true);
        b3.recycle();
        weiboMessage.imageObject = imageObject;
        weiboMessage.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest((Activity) context, request);
    }

    /**
     * The webpage card gets a fresh GUID as its identifier and a single space as its title, with
     * content as description and default text, and targetUrl as the link.
     */
    private void shareWeiboWebpage() {
        WebpageObject webpage = new WebpageObject();
        webpage.identify = Utility.generateGUID();
        webpage.title = " ";
        webpage.description = content;
        webpage.setThumbImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.m000ht_share_logo));
        webpage.actionUrl = targetUrl;
        webpage.defaultText = content;
        WeiboMultiMessage weibo = new WeiboMultiMessage();
        weibo.mediaObject = webpage;
        TextObject textObject = new TextObject();
        // Text longer than 100 characters is cut to its first 100 plus "...", for example 150
        // characters become 103. The cut is written back to the content field, so later shares
        // from the same dialog also use the shortened text.
        if (content.length() > 100) {
            content = content.substring(0, 100) + "...";
        }
        textObject.text = content;
        weibo.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m000ht_share_logo);
        Bitmap b4 = Bitmap.createScaledBitmap(b3, b3.getWidth() / 2, b3.getHeight() / 2, true);
        imageObject.setImageObject(b4);
        imageObject.setThumbImage(b4);
        imageObject.thumbData = toJpegBytes(b4, true);
        b3.recycle();
        weibo.imageObject = imageObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weibo;
        weiboApi.sendRequest((Activity) context, request);
    }

    /**
     * Sends targetUrl with content as both title and summary, and the remote logo address as the
     * preview image.
     */
    private void shareQqNews() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", targetUrl);
        params.putString("title", content);
        params.putString("summary", content);
        params.putString("imageUrl", getShareImageUrl());
        tencentApi.shareToQQ((Activity) context, params, shareListener);
    }

    /**
     * Points QQ at the saved logo file, also passes the remote logo address, and names the app
     * with its own app_name string.
     */
    private void shareQqImage() {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", getLogoPath());
        params.putString("appName", context.getResources().getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        params.putString("imageUrl", getShareImageUrl());
        tencentApi.shareToQQ((Activity) context, params, shareListener);
    }

    /**
     * QZone takes its image addresses as a string list under "imageUrl", not as a single string as
     * in the QQ bundles.
     */
    private void shareQzoneNews() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content);
        params.putString("summary", content);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(getShareImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        postToQzone(params);
    }

    /**
     * This variant sends fixed title and summary strings instead of content.
     */
    private void shareQzoneDefault() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", "标题");
        params.putString("summary", "摘要");
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(getShareImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        postToQzone(params);
    }

    /**
     * The QZone call is queued on the handler from MainThread.getHandler(), so it runs after the
     * current call has returned, and it is skipped if there is no Tencent client.
     */
    private void postToQzone(final Bundle params) {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencentApi != null) {
                    tencentApi.shareToQzone((Activity) context, params, shareListener);
                }
            }
        });
    }

    /**
     * Passed to every QQ and QZone share call; none of its callbacks takes any action.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object arg0) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError arg0) {
        }
    };

    /**
     * Returns a fixed remote image address for the QQ and QZone shares, which take an image URL
     * rather than raw bitmap data.
     */
    private String getShareImageUrl() {
        return "https://cdn.example/img/logo/app_share.jpg";
    }

    /**
     * This is the same path that LoginStateChecker.saveShareLogo writes to, so image shares depend
     * on that save having succeeded.
     */
    private String getLogoPath() {
        return AppStateUtil.getStorageDir(context) + "/ht_pro_share_logo.jpg";
    }

    /**
     * 生成唯一的请求id
     */
    private String newTransaction(String type) {
        // For example, "webpage" gives "webpage" followed by the milliseconds, and null gives the
        // milliseconds alone. Two calls with the same type in the same millisecond get the same
        // id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses to JPEG at quality 100 and returns the bytes. When needCompress is true the input
     * bitmap is recycled afterwards, which every caller here requests, so callers must not draw or
     * reuse it after this call.
     */
    private static byte[] toJpegBytes(Bitmap bitmap, boolean needCompress) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        if (needCompress) {
            bitmap.recycle();
        }
        byte[] result = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
