/*
 * Holds one page of an article's comments as read from the server reply: more is the page size and
 * data is the list of comments. Each comment may carry the Parent it answers. All CommentItem
 * fields come from the reply except upVoted, which is transient and so not part of the serialized
 * form; it is set on the device, as is the vote count through setAttitude_number.
 */
package com.fx678.finance.forex.m131.data;

import java.util.List;

/**
 * One page of an article's comments (comment.php); more is the page size.
 */
public class CommentResponse {

    private int more;
    private List<CommentItem> data;

    public int getMore() {
        return more;
    }

    public List<CommentItem> getData() {
        return data;
    }

    public static class CommentItem {
        private String id;
        private String parent_id;
        private String username;
        private String user_img;
        private String comment;
        private String create_time;
        /**
         * Up-vote count is kept as the server's string; setAttitude_number replaces it, so a shown
         * count can change without fetching the page again.
         */
        private String attitude_number;
        private Parent parent;
        /** Set on this device only, never sent by the server. */
        private transient boolean upVoted;

        public String getId() {
            return id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAttitude_number() {
            return attitude_number;
        }

        public void setAttitude_number(String attitude_number) {
            this.attitude_number = attitude_number;
        }

        public Parent getParent() {
            return parent;
        }

        public boolean isUpVoted() {
            return upVoted;
        }

        /**
         * Only local state: being transient, the flag is not written when the item is serialized.
         */
        public void setUpVoted(boolean upVoted) {
            this.upVoted = upVoted;
        }
    }

    /** The comment replied to; id is null when the comment is no reply. */
    public static class Parent {
        private String id;
        private String username;
        private String comment;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getComment() {
            return comment;
        }
    }
}
