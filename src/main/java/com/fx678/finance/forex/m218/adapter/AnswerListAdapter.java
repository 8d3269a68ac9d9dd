/*
 * Builds the answered-question feed. Each row shows an answerer's avatar, name and ask button, the
 * question with its asker and time, and the answer with its time. Row styling follows the item's
 * flags: the online state picks the ask button's style and label, eftype "1" switches to the
 * highlighted background, and collect_question picks the collect icon. Three listener interfaces
 * receive the bind-time position for taps on the collect icon, the whole row and the ask button.
 * Each listener must be set through its setter before the matching view can be tapped.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m218.data_1706.AnswerListResponse_1706;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnswerListResponse_1706.DataBean> answers;
    /**
     * Listeners start null, and each click handler calls its listener without a check.
     */
    private CollectListener collectListener;
    private ItemListener itemListener;
    private AskListener askListener;

    public AnswerListAdapter(Context context, List<AnswerListResponse_1706.DataBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setCollectListener(CollectListener listener) {
        this.collectListener = listener;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setAskListener(AskListener listener) {
        askListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218answer_question_item_1706, parent, false);
        return new AnswerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AnswerListViewHolder viewHolder = (AnswerListViewHolder) holder;
        // The divider is hidden only on the final row. For example, with 5 answers position 4
        // hides it and positions 0–3 show it. Both branches run so that recycled rows are reset.
        if (position == answers.size()-1) {
            viewHolder.dividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }

        // Any online value other than "1" gets the offline button; the two branches also set
        // different label texts.
        if (answers.get(position).getOnline().equals("1")) {
            // online
            viewHolder.askButton.setBackgroundResource(R.drawable.m218btn_ask);
            viewHolder.askButton.setTextColor(context.getResources().getColor(R.color.activity_bg));
            viewHolder.askButton.setText("向他提问");
        } else {
            // offline
            viewHolder.askButton.setBackgroundResource(R.drawable.m218btn_ask_offline);
            viewHolder.askButton.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
            viewHolder.askButton.setText("给他留言");
        }


        // Glide loads the image into the avatar through CircleTransform and shows the default user
        // drawable while it loads.
        Glide.with(context)
                .load(answers.get(position).getImage())
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.drawable.m151user_default_img)
                .into(viewHolder.avatar);

        viewHolder.nameView.setText(answers.get(position).getReal_name());
        viewHolder.questionName.setText(answers.get(position).getAsk_username());
        // The question time uses create_time and the answer time uses update_time, both normalized
        // by TimeUtil.
        viewHolder.questionTime.setText(TimeUtil.normalizeTime(answers.get(position).getCreate_time()));
        viewHolder.questionContent.setText(answers.get(position).getQuestion());
        viewHolder.answerTime.setText(TimeUtil.normalizeTime(answers.get(position).getUpdate_time()));
        viewHolder.answerContent.setText(answers.get(position).getAnswer());


        // eftype is null-checked before the comparison, so a missing value falls through to the
        // normal colors. In the highlighted case the divider takes activity_bg, the same color
        // normal rows use for their layout.
        if (answers.get(position).getEftype() != null && answers.get(position).getEftype().equals("1")) {
            // recommended
            viewHolder.layout.setBackgroundResource(R.color.m218answer_recommend_bg);
            viewHolder.dividerLine.setBackgroundResource(R.color.activity_bg);
        } else {
            // normal
            viewHolder.layout.setBackgroundResource(R.color.activity_bg);
            viewHolder.dividerLine.setBackgroundResource(R.color.divider_bg);
        }

        // The new badge appears only when the very first row is highlighted. A highlighted row at
        // any other position, or a plain first row, hides it.
        if (position == 0 && answers.get(position).getEftype() != null
                && answers.get(position).getEftype().equals("1")) {
            // first recommend item
            viewHolder.newBg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newBg.setVisibility(View.GONE);
        }


        // Only "1" and "0" set the icon; any other value leaves whatever drawable the recycled
        // view last had.
        if (answers.get(position).getCollect_question().equals("1")) {
            // collected
            viewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
        } else if (answers.get(position).getCollect_question().equals("0")) {
            // not collected
            viewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
        }

        // position is the final parameter captured at bind time, so a tap reports the index the
        // row had when it was last bound.
        viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectListener.onCollect(position);
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(position);
            }
        });

        viewHolder.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askListener.onAsk(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public class AnswerListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView avatar;
        /**
         * collectIcon is public, so code outside the adapter can update it directly through the
         * holder.
         */
        public ImageView collectIcon;
        ImageView newBg;
        TextView nameView, questionName, questionTime, questionContent;
        TextView answerTime, answerContent;
        TextView askButton;
        View dividerLine;

        public AnswerListViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            avatar = (ImageView) itemView.findViewById(R.id.avator);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            newBg = (ImageView) itemView.findViewById(R.id.new_bg);
            nameView = (TextView) itemView.findViewById(R.id.name);
            questionName = (TextView) itemView.findViewById(R.id.question_name);
            questionTime = (TextView) itemView.findViewById(R.id.question_time);
            questionContent = (TextView) itemView.findViewById(R.id.question_content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_time);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            askButton = (TextView) itemView.findViewById(R.id.ask);
            // The divider is kept as a plain View, so any view type in the layout works for it.
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }


    public interface CollectListener {
        void onCollect(int position);
    }


    public interface ItemListener {
        void onItemClick(int position);
    }


    public interface AskListener {
        void onAsk(int position);
    }

}
