/*
 * Binds a list of comment items into RecyclerView rows, each showing avatar, name, like count,
 * text, time and an optional quoted parent comment. onCreateViewHolder inflates one layout for
 * every row, and onBindViewHolder fills it from comments.get(position). Taps are not acted on
 * here: the like count, parent block, comment body and delete icon each pass the bound position to
 * one of three listener interfaces that the host registers through the setters. onClick calls each
 * listener directly, so the host sets them before the user can tap the matching view. The list
 * passed to the constructor is kept as given, so the host changes that list and then notifies the
 * adapter.
 */
package com.fx678.finance.forex.news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m131.data.CommentResponse;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept as passed in; a null list makes getItemCount report zero rows.
     */
    private List<CommentResponse.CommentItem> comments;


    /**
     * Host callbacks; each click handler installed in onBindViewHolder calls one of these with the
     * row's position.
     */
    private OnCommentClickListener clickListener;
    private OnUpVoteClickListener upVoteListener;
    private OnDeleteClickListener deleteListener;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnUpVoteClickListener(OnUpVoteClickListener listener) {
        this.upVoteListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public CommentAdapter(Context context, List<CommentResponse.CommentItem> items) {
        this.context = context;
        this.comments = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; attachToRoot false lets
        // RecyclerView attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.m131_comment_item_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentViewHolder vh = (CommentViewHolder) holder;
        ImageLoader.loadAvatar(context, comments.get(position).getUser_img(), vh.avatar, R.drawable.m229user_default_img);
        vh.name.setText(comments.get(position).getUsername());
        // Shows the stored count string as is; the up-voted branch below may replace it.
        vh.upVote.setText(comments.get(position).getAttitude_number());
        Drawable drawable;
        // The up-voted state picks the "on" icon and highlight colour; otherwise the "off" icon
        // and the time colour are used.
        if (comments.get(position).isUpVoted()) {
            if (comments.get(position).getAttitude_number().equals("0"))  //总顶数为0时，加一
                vh.upVote.setText("1");

            drawable = context.getResources().getDrawable(R.drawable.m131_comment_upvote_on);
            vh.upVote.setTextColor(context.getResources().getColor(R.color.m000btn_bg));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.m131_comment_upvote_off);
            vh.upVote.setTextColor(context.getResources().getColor(R.color.item_time_color));
        }
        // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to its
        // minimum width and height, left of the count.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        vh.upVote.setCompoundDrawables(drawable, null, null, null);
        // The position passed on is the one captured when this row was bound.
        vh.upVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upVoteListener.onUpVote(position);
            }
        });
        vh.content.setText(comments.get(position).getComment());
        // A parent with a non-null id marks a reply: the quoted block is shown and its tap reports
        // isParent true. Otherwise it is set GONE so it takes no space. getParent() is expected to
        // be non-null for every item.
        if ((comments.get(position).getParent().getId() != null)) {
            vh.parentLayout.setVisibility(View.VISIBLE);
            vh.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position, true);
                }
            });
            // Quoted text is the parent's username and comment joined by a colon.
            vh.parentComment.setText(comments.get(position).getParent().getUsername() + ":" + comments.get(position).getParent().getComment());
        } else
            vh.parentLayout.setVisibility(View.GONE);
        vh.time.setText(TimeUtil.formatShortDateTime(comments.get(position).getCreate_time()));
        // Tapping the body reports isParent false, so the host can tell it apart from a tap on the
        // quoted parent.
        vh.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(position, false);
            }
        });
        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no view lookups.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar, deleteButton;
        TextView name, content, time, parentComment;
        public TextView upVote;
        LinearLayout parentLayout, commentLayout;

        public CommentViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            content = (TextView) view.findViewById(R.id.comment);
            parentComment = (TextView) view.findViewById(R.id.parentComment);
            time = (TextView) view.findViewById(R.id.time);
            upVote = (TextView) view.findViewById(R.id.upVote);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            deleteButton = (ImageView) view.findViewById(R.id.delete);
        }
    }

    /**
     * isParent is true for a tap on the quoted parent block and false for a tap on the comment
     * itself.
     */
    public interface OnCommentClickListener {
        void onClick(int position, boolean isParent);
    }

    public interface OnUpVoteClickListener {
        void onUpVote(int position);
    }

    public interface OnDeleteClickListener {
        void onDelete(int position);
    }
}
