/*
 * Lists questions that still await a reply; each row shows the asker, the question text and the
 * creation time, with an answer button and an ignore button. Both buttons report to one
 * ActionListener with the bind-time position and an action code: 1 for answer, 2 for ignore. The
 * listener must be set through setListener before either button is tapped, because the handlers
 * call it directly.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;

import java.util.List;

public class NotReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnswerDetailResponse_1706.DataBean> answers;
    private ActionListener listener;

    public NotReplyAdapter(Context context, List<AnswerDetailResponse_1706.DataBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218_analyst_not_reply_item, parent, false);
        return new NotReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NotReplyViewHolder viewHolder = (NotReplyViewHolder) holder;
        viewHolder.questionName.setText(answers.get(position).getAsk_username());
        viewHolder.questionContent.setText(answers.get(position).getQuestion());
        // The creation time is formatted through TimeUtil.normalizeTime, as in the answer list and
        // answer detail adapters.
        viewHolder.createTime.setText(TimeUtil.normalizeTime(answers.get(position).getCreate_time()));

        // Each bind attaches fresh click handlers that replace the ones from the row's previous
        // item, so a recycled row never reports its old position.
        viewHolder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 1 marks an answer request; the ignore handler below sends 2 for the
                // same position.
                listener.onAction(position, 1);
            }
        });
        viewHolder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(position, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public class NotReplyViewHolder extends RecyclerView.ViewHolder {
        TextView questionName, questionContent, createTime;
        TextView answerButton, ignoreButton;

        public NotReplyViewHolder(View itemView) {
            super(itemView);
            questionName = (TextView) itemView.findViewById(R.id.questions_name);
            questionContent = (TextView) itemView.findViewById(R.id.questions_content);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            answerButton = (TextView) itemView.findViewById(R.id.answer);
            ignoreButton = (TextView) itemView.findViewById(R.id.ignore);
        }
    }


    /**
     * Implementers tell the two buttons apart by action, since both share this one callback.
     */
    public interface ActionListener {
        void onAction(int position, int action);
    }
}
