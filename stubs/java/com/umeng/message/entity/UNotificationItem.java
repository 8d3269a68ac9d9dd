// Stand-in for Umeng push com.umeng.message.entity.UNotificationItem (not served): a shown notification and its message.
package com.umeng.message.entity;

public class UNotificationItem {

    public int id;
    public UMessage message;

    public UNotificationItem(int id, UMessage message) {
        this.id = id;
        this.message = message;
    }
}
