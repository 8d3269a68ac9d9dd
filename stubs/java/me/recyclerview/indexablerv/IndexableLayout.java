// Stand-in for the indexed list me.recyclerview.indexablerv.IndexableLayout (a renamed IndexableRecyclerView 1.x copy,
// not served): a RecyclerView of the adapter's rows with a letter bar at the right edge; touching a letter scrolls
// its section to the top.
package me.recyclerview.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexableLayout extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final IndexBar mIndexBar;
    private IndexableAdapter<?> mAdapter;
    private boolean mFastCompare;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        // This stub fixes the index bar at 24dp wide with gray 12dp letters and passes attrs only
        // to FrameLayout. The library's IndexableLayout reads its index bar colors, sizes and
        // width from layout attributes.
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mIndexBar, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        mRecyclerView.setAdapter(adapter.getRowsAdapter());
    }

    /** true: entities keep their given order under each letter instead of being sorted by full pinyin. */
    public void setFastCompare(boolean fastCompare) {
        mFastCompare = fastCompare;
    }

    boolean isFastCompare() {
        return mFastCompare;
    }

    void setLetters(List<String> letters) {
        mIndexBar.mLetters = new ArrayList<>(letters);
        mIndexBar.invalidate();
    }

    private void scrollToLetter(String letter) {
        int position = mAdapter == null ? -1 : mAdapter.getTitlePosition(letter);
        if (position >= 0) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /** The letters of the sections, top to bottom. */
    private class IndexBar extends View {

        List<String> mLetters = new ArrayList<>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        }

        private float rowHeight() {
            return mLetters.isEmpty() ? 0 : Math.min(getHeight() / (float) mLetters.size(), mPaint.getTextSize() * 1.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = rowHeight();
            float top = (getHeight() - h * mLetters.size()) / 2f;
            for (int i = 0; i < mLetters.size(); i++) {
                canvas.drawText(mLetters.get(i), getWidth() / 2f, top + h * i + (h + mPaint.getTextSize()) / 2f - 2, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float h = rowHeight();
            if (h <= 0) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                float top = (getHeight() - h * mLetters.size()) / 2f;
                int index = (int) ((event.getY() - top) / h);
                scrollToLetter(mLetters.get(Math.max(0, Math.min(mLetters.size() - 1, index))));
            }
            return true;
        }
    }
}
