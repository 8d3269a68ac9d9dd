// Stand-in for the Weibo SDK com.sina.weibo.sdk.api.TextObject (not served).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
