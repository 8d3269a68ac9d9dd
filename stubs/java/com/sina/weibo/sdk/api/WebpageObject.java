// Stand-in for the Weibo SDK com.sina.weibo.sdk.api.WebpageObject (not served).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
