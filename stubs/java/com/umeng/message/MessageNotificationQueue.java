// Stand-in for Umeng push com.umeng.message.MessageNotificationQueue (not served): the push notifications shown, kept
// while a display limit is set.
package com.umeng.message;

import com.umeng.message.entity.UNotificationItem;

import java.util.LinkedList;

public class MessageNotificationQueue {

    private static final MessageNotificationQueue sInstance = new MessageNotificationQueue();
    private final LinkedList<UNotificationItem> mItems = new LinkedList<>();

    public static MessageNotificationQueue getInstance() {
        return sInstance;
    }

    synchronized void addLast(UNotificationItem item) {
        mItems.addLast(item);
    }

    synchronized UNotificationItem pollFirst() {
        return mItems.pollFirst();
    }

    synchronized int size() {
        return mItems.size();
    }

    /** Removes the item shown under the same notification id. */
    public synchronized void remove(UNotificationItem item) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).id == item.id) {
                mItems.remove(i);
                return;
            }
        }
    }
}
