/*
 * Backs a RecyclerView of expert comments that ends with one load-more footer row. The list, the
 * reference date and the author name are swapped in together through setComments. The footer text
 * is changed through setFooterText, which redraws only the last row. Tapping a row either opens an
 * ad or marks the row read and opens the news detail page. Read ids are kept as one comma-joined
 * string in private SharedPreferences, so the read colour can be restored elsewhere.
 */
package com.fx678.finance.forex.expertcomment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m134.data.NewsExpertComment;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.List;

public class ExpertCommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private Context context;
    private List<NewsExpertComment> comments;

    /**
     * Reference time passed to TimeUtil.formatTimeStr when rows show their publish time; it stays
     * -1 until setComments supplies a real value.
     */
    private long currentDate = -1;
    private String footerText = "加载更多...";
    /**
     * Indexed by view type: type 0 (the footer) inflates the first layout and type 1 (a news row)
     * the second, matching getItemViewType.
     */
    private int[] itemLayouts = {R.layout.m000load_footer_view, R.layout.m134news_list_item_line};
    private SharedPreferences readPrefs;
    /**
     * Opened once in the constructor and reused by every markAsRead call.
     */
    private SharedPreferences.Editor readPrefsEditor;

    /**
     * Passed on to the detail screen when a row is opened; it is null until setComments sets it.
     */
    private String authorName;

    public ExpertCommentAdapter(Context context, List<NewsExpertComment> comments) {
        readPrefs = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        readPrefsEditor = readPrefs.edit();
        this.context = context;
        this.comments = comments;
    }

    /**
     * The viewType doubles as the layout index and tells the holder which child views to look up,
     * so both must keep the same numbering.
     */
    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false), viewType);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(CommentViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0://加载更多
                // Once the footer shows the all-loaded text, the spinner is hidden and the footer
                // stops taking taps. Any other text shows the spinner and makes it clickable
                // again.
                if ("已全部加载完！".equals(footerText)) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.itemView.setClickable(false);
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.itemView.setClickable(true);
                }
                if (TextUtils.isEmpty(footerText)) {
                    holder.moreText.setText("");
                } else {
                    holder.moreText.setText(footerText);
                }
                break;
            case 1://新闻项
                // Rows without a picture URL hide the image completely (GONE), so the title can
                // use the freed space.
                if (TextUtils.isEmpty(comments.get(position).getMom_pricture())) {
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this.context, getComment(position).getMom_pricture(), holder.imageView, R.drawable.m000ht_default_img8x5);
                }

                // A readState of 1 gives the title the dimmer time colour; this is the value
                // markAsRead sets.
                if (getComment(position).getReadState() == 1) {
                    holder.headText.setTextColor(this.context.getResources().getColor(R.color.m131news_time));
                } else {
                    holder.headText.setTextColor(this.context.getResources().getColor(R.color.m131news_title));
                }

                holder.headText.setText(getComment(position).getMom_title());

                String tagName = "";
                String tagId = "";

                if (TextUtils.isEmpty(tagName) || "0".equals(tagId)) {
                    holder.infoText.setVisibility(View.INVISIBLE);
                    holder.infoText.setText(" ");
                } else {
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText.setText(context.getString(R.string.format_browser, tagName));
                }
                // Publish time is formatted relative to currentDate, the value given to
                // setComments.
                holder.timeText.setText(TimeUtil.formatTimeStr(currentDate, getComment(position).getMom_publish()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose nid is "0" go to AdvertFacade with their key, title and url
                        // and are not recorded as read. All other rows are marked read first, then
                        // the detail screen opens with the row's id, title, time, picture and
                        // authorName.
                        if ("0".equals(getComment(position).getMom_nid())) {
                            AdvertFacade.openAd(context, getComment(position).getMom_key(), getComment(position).getMom_title(), getComment(position).getMom_url());
                        } else {
                            markAsRead(position);
                            Navigator.openNewsDetail(context, getComment(position).getMom_nid(), getComment(position).getMom_title(),
                                    getComment(position).getMom_publish(), getComment(position).getMom_pricture(),
                                    "FX02", "th_pinglun_author", authorName);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Recolours the row at once by setting readState to 1 and redrawing only that row. It then
     * appends the row's nid to the stored read list unless NewsOrderManager.isOrdered finds it
     * already there. For example, starting from an empty record, ids 123 then 456 give ",123" and
     * then ",123,456"; a second tap on 123 leaves the record unchanged.
     */
    public void markAsRead(int index) {
        // 已读字体颜色
        getComment(index).setReadState(1);
        notifyItemChanged(index);

        // 把已经点击过的新闻ID，保存起来
        String theNewsId = getComment(index).getMom_nid();
        String readRecords = readPrefs.getString("read_news_idauthor", "");
        if (!NewsOrderManager.isOrdered(readRecords, theNewsId)) {
            readRecords = readRecords + "," + theNewsId;
            readPrefsEditor.putString("read_news_idauthor", readRecords).apply();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing at all, not even the footer. Otherwise there is one
        // extra slot for the footer, e.g. 10 comments give 11 items.
        return comments != null && comments.size() != 0 ? comments.size() + 1 : 0;
    }

    public NewsExpertComment getComment(int position) {
        // Returns a blank NewsExpertComment when there is no list or it is empty, instead of
        // reading from the list.
        return comments != null && comments.size() > 0 ? comments.get(position) : new NewsExpertComment();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 0); every earlier position is a news row
        // (type 1).
        if (position == (getItemCount() - 1)) {
            return 0;
        }
        return 1;
    }

    public void setComments(long currentDate, List<NewsExpertComment> comments, String authorName) {
        this.currentDate = currentDate;
        this.comments = comments;
        this.authorName = authorName;
        // A full refresh is needed because the list, date and author name all change the bound
        // rows.
        notifyDataSetChanged();
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
        // The footer is always the last item, so only that row is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }
}
