// Stand-in for Umeng push com.umeng.message.tag.TagManager (not served): keeps the device's push tags.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager implements ITagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> mTags = new LinkedHashSet<>();

    /** Replaces the tags with the given ones (empty names are dropped). */
    public void update(TCallBack callBack, String... tags) {
        synchronized (mTags) {
            mTags.clear();
            mTags.addAll(Arrays.asList(tags));
            mTags.remove("");
        }
        if (callBack != null) {
            callBack.onMessage(true, new ITagManager.Result("ok"));
        }
    }

    public Set<String> getTags() {
        synchronized (mTags) {
            return new LinkedHashSet<>(mTags);
        }
    }
}
