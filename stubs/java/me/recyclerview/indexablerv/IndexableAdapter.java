// Stand-in for the indexed list me.recyclerview.indexablerv.IndexableAdapter (a renamed IndexableRecyclerView 1.x
// copy, not served): sorts the entities by the pinyin of their indexed field (pinyin4j), groups them under initial
// letters ("#" last for other initials) and gives the rows - a title per letter, then its entities - to the
// IndexableLayout; a tap on an entity row calls the OnItemContentClickListener.
package me.recyclerview.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    /** One entity row: the entity, its place in the list given to setDatas, its pinyin and initial. */
    private static class Item<T> {
        T entity;
        int original;
        String pinyin;
        String letter;
    }

    private IndexableLayout mLayout;
    private final List<Object> mRows = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mRowsAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            if (row instanceof String) {
                holder.itemView.setOnClickListener(null);
                onBindTitleViewHolder(holder, (String) row);
                return;
            }
            final Item<T> item = (Item<T>) row;
            onBindContentViewHolder(holder, item.entity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContentClickListener != null) {
                        mContentClickListener.onItemClick(v, item.original, holder.getAdapterPosition(), item.entity);
                    }
                }
            });
        }
    };

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    void attach(IndexableLayout layout) {
        mLayout = layout;
    }

    RecyclerView.Adapter<RecyclerView.ViewHolder> getRowsAdapter() {
        return mRowsAdapter;
    }

    /** Row position of the title of the given letter, -1 when there is none. */
    int getTitlePosition(String letter) {
        return mRows.indexOf(letter);
    }

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        // In this stub the sort and the callback run at once on the calling thread, unlike
        // IndexableRecyclerView, which sorts on a background thread and calls back on the main
        // thread.
        List<Item<T>> items = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                Item<T> item = new Item<>();
                item.entity = datas.get(i);
                item.original = i;
                item.pinyin = pinyin(item.entity.getFieldIndexBy());
                item.entity.setFieldPinyinIndexBy(item.pinyin);
                char c = item.pinyin.length() > 0 ? item.pinyin.charAt(0) : '#';
                item.letter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
                items.add(item);
            }
        }
        final boolean fast = mLayout != null && mLayout.isFastCompare();
        Collections.sort(items, new Comparator<Item<T>>() {
            @Override
            public int compare(Item<T> a, Item<T> b) {
                if (!a.letter.equals(b.letter)) {
                    return "#".equals(a.letter) ? 1 : "#".equals(b.letter) ? -1 : a.letter.compareTo(b.letter);
                }
                return fast ? 0 : a.pinyin.compareTo(b.pinyin);
            }
        });
        mRows.clear();
        List<String> letters = new ArrayList<>();
        List<T> sorted = new ArrayList<>();
        for (Item<T> item : items) {
            if (!letters.contains(item.letter)) {
                letters.add(item.letter);
                mRows.add(item.letter);
            }
            mRows.add(item);
            sorted.add(item.entity);
        }
        mRowsAdapter.notifyDataSetChanged();
        if (mLayout != null) {
            mLayout.setLetters(letters);
        }
        if (callback != null) {
            callback.onFinished(sorted);
        }
    }

    public void notifyDataSetChanged() {
        mRowsAdapter.notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    /** Upper-case pinyin of the Chinese characters of the text, other characters upper-cased as they are. */
    private static String pinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            String[] py = null;
            if (c >= 0x4e00 && c <= 0x9fa5) {
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                }
            }
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }
}
