/*
 * Lists questions put to an analyst. Each row shows the asker, the question and its time; when an
 * answer exists, it also shows a divider plus the answerer's name, the answer text and the update
 * time. Binding decides for each row whether the answer block shows, judging only by the answer
 * string, and it always hides the collect icon. A listener can be stored, but its interface
 * declares no methods.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;

import java.util.List;

public class AnswerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnswerDetailResponse_1706.DataBean> answers;
    private QuestionListener listener;

    public AnswerDetailAdapter(Context context, List<AnswerDetailResponse_1706.DataBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setListener(QuestionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m128_analyst_qa_item, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
        viewHolder.askerName.setText(answers.get(position).getAsk_username());
        viewHolder.questionContent.setText(answers.get(position).getQuestion());
        // The question time uses create_time, while the answer time below uses update_time; both
        // pass through TimeUtil.normalizeTime.
        viewHolder.questionTime.setText(TimeUtil.normalizeTime(answers.get(position).getCreate_time()));

        // Only an exact empty string hides the answer block; a null answer fails this equals check
        // and takes the visible branch. Both branches set visibility, so a recycled row that once
        // hid the block shows it again for an answered question.
        if ("".equals(answers.get(position).getAnswer())) {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.answerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.answerLayout.setVisibility(View.VISIBLE);
            viewHolder.answerName.setText(answers.get(position).getReal_name());
            viewHolder.answerContent.setText(answers.get(position).getAnswer());
            viewHolder.answerTime.setText(TimeUtil.normalizeTime(answers.get(position).getUpdate_time()));
        }

        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
        viewHolder.collectIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView askerName, questionContent, questionTime;
        TextView answerName, answerContent, answerTime;
        public ImageView collectIcon;
        TextView divider;
        RelativeLayout answerLayout;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            askerName = (TextView) itemView.findViewById(R.id.questions_name);
            questionContent = (TextView) itemView.findViewById(R.id.questions_content);
            questionTime = (TextView) itemView.findViewById(R.id.questions_datetime);
            answerName = (TextView) itemView.findViewById(R.id.answer_name);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_datetime);
            // collectIcon is public, unlike the other views, so code holding this holder can reach
            // it.
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            divider = (TextView) itemView.findViewById(R.id.tv_line);
            answerLayout = (RelativeLayout) itemView.findViewById(R.id.analsyt_answer_layout);
        }
    }

    public interface QuestionListener {
    }
}
