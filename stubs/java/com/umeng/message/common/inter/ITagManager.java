// Stand-in for Umeng push com.umeng.message.common.inter.ITagManager (not served).
package com.umeng.message.common.inter;

public interface ITagManager {

    /** Outcome of a tag request. */
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
