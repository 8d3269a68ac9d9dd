/*
 * Binds question-and-answer entries to rows showing the asker, the question and its time, the
 * answerer, the answer and its time, plus a collect icon. Each row reads the bean at its own
 * position, and both timestamps go through TimeUtil.normalizeTime before display. The collect icon
 * mirrors the bean's collect_question flag. Taps on it are forwarded by position to the registered
 * OnCollectClickListener, and the adapter itself changes no data.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;

import java.util.List;

public class AnswerListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the row count and the bound content follow the caller's list as it is
     * at each call.
     */
    private List<AnswerDetailResponse_1706.DataBean> answers;

    public interface OnItemListener {

    }
    private OnItemListener itemListener;
    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    private OnCollectClickListener collectListener;
    /**
     * Must be set before the collect icon is tapped, because the tap handler calls it without a
     * null check.
     */
    public void setCollectListener(OnCollectClickListener collectListener) {
        this.collectListener = collectListener;
    }

    /**
     * Holds the seven views of one Q&A row, looked up once when the layout is inflated and reused
     * when the row is recycled.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView askName;
        TextView questionContent;
        TextView questionTime;
        TextView answerName;
        TextView answerContent;
        TextView answerTime;
        public ImageView collect;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            askName = (TextView) itemView.findViewById(R.id.questions_name);
            questionContent = (TextView) itemView.findViewById(R.id.questions_content);
            questionTime = (TextView) itemView.findViewById(R.id.questions_datetime);

            answerName = (TextView) itemView.findViewById(R.id.answer_name);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_datetime);

            collect = (ImageView) itemView.findViewById(R.id.collect);
        }
    }

    public AnswerListAdapter2(Context context, List<AnswerDetailResponse_1706.DataBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.m128_analyst_qa_item, parent, false);
        return new AnswerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
        viewHolder.askName.setText(answers.get(position).getAsk_username());
        viewHolder.questionContent.setText(answers.get(position).getQuestion());
        // The question side shows create_time, while the answer side below shows update_time.
        viewHolder.questionTime.setText(TimeUtil.normalizeTime(answers.get(position).getCreate_time()));

        viewHolder.answerName.setText(answers.get(position).getReal_name());
        viewHolder.answerContent.setText(answers.get(position).getAnswer());
        viewHolder.answerTime.setText(TimeUtil.normalizeTime(answers.get(position).getUpdate_time()));

        // "0" selects the normal icon and any other non-null value selects the checked one. A null
        // flag leaves the icon untouched, so a recycled row keeps the image it had for the item it
        // showed before.
        if (answers.get(position).getCollect_question() != null) {
            if (answers.get(position).getCollect_question().equals("0"))
                viewHolder.collect.setImageResource(R.drawable.m218ic_collect_normal);
            else viewHolder.collect.setImageResource(R.drawable.m218ic_collect_checked);
        }

        // The tap only reports the position; toggling the flag and redrawing the row are left to
        // the listener.
        viewHolder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectListener.onCollectClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }
}
