/*
 * Edits the user's list of shown trade prices: items can be reordered by dragging, checked,
 * batch-deleted, and saved back to TradePriceStore. Shown prices come from the store's primary
 * list and fill items, which the ArrayAdapter uses directly as its backing list. Deleted prices
 * come from the secondary list and go into deletedItems. A batch delete is a Handler loop that
 * walks deleteIndex down from items.size() to -1, moving one checked item per step into
 * deletedItems. When it ends, it saves the order and reloads both lists. Leaving the screen saves
 * items followed by deletedItems with replaceAll.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m123.view.DraggableListView;
import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.tradeprice.TradePriceStore;
import com.fx678.finance.forex.trading.util.ProgressDialogHelper;

import java.util.ArrayList;

public class TEditDragA extends BaseACA {

    /**
     * Handler message code for one step of the batch-delete loop.
     */
    private static final int DELETE_ITEM = 9903;

    /**
     * Handler message code that re-reads both lists from the store after a batch delete has been
     * saved.
     */
    private static final int RELOAD_ITEMS = 9900;

    /**
     * Same list instance the adapter is built on, so adapter.remove and adapter.insert change it
     * in place.
     */
    ArrayList<TradePrice> items;
    //被删除item数据，保持原顺序数据不变
    ArrayList<TradePrice> deletedItems;

    private int itemLayoutId;
    private ImageView deleteButton;
    private DraggableListView dragListView;

    private EditDragAdapter adapter = null;


    private DraggableListView.DropListener dragListener = new DraggableListView.DropListener() {
        @Override
        public synchronized void onItemMoved(int src, int dst) {

            // Moves the item by removing it and inserting it at dst in the adapter's list. The
            // list view's deferNotifyDataSetChanged is called before the adapter's notification,
            // the same order used when a batch delete finishes.
            TradePrice item = adapter.getItem(src);
            adapter.remove(item);
            adapter.insert(item, dst);
            dragListView.deferNotifyDataSetChanged();
            adapter.notifyDataSetChanged();

        }

        @Override
        public synchronized void onPinToTop(int position) {
            MyApplication.setToast(adapter.getItem(position).getName() + "已置顶");
        }

        @Override
        public void onDeleteRequested(int position) {
            onItemClick(null, position);
        }
    };

    /**
     * 选定项
     */
    private int checkedCount = 0;
    private ProgressDialog progressDialog;

    /**
     * Set to -1 when no delete is running. A delete tap sets it to items.size(), and each
     * DELETE_ITEM step lowers it by one.
     */
    private int deleteIndex = -1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RELOAD_ITEMS:
                    checkedCount = 0;
                    // 适配器持有 items，重新加载到同一列表中，之后的拖动排序才会被保存
                    ArrayList<TradePrice> reloaded = loadItems();
                    items.clear();
                    items.addAll(reloaded);
                    adapter.notifyDataSetChanged();
                    break;
                case DELETE_ITEM:
                    // Once the index falls below zero, every position has been visited. The list
                    // is then redrawn, the progress dialog closed, the new order saved, and a
                    // reload queued.
                    if (deleteIndex < 0) {
                        dragListView.deferNotifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                        checkedCount = 0;
                        saveOrder();
                        deleteButton.setVisibility(View.GONE);
                        // Drops any DELETE_ITEM still queued, so the loop cannot run one more step
                        // after it finished.
                        handler.removeMessages(DELETE_ITEM);
                        handler.sendEmptyMessageDelayed(RELOAD_ITEMS, 200);
                    } else if (deleteIndex >= 0) {
                        // Walking from the top down means a removal only shifts items that were
                        // already visited. Example with 3 items where only index 1 is checked: 3
                        // is out of range (200 ms), 2 is unchecked (200 ms), 1 is removed (400
                        // ms), 0 is unchecked (200 ms), and then -1 finishes.
                        if (deleteIndex < adapter.getCount() && adapter.getItem(deleteIndex).isChecked()) {
                            moveToDeleted(deleteIndex);
                            handler.sendEmptyMessageDelayed(DELETE_ITEM, 400);
                        } else {
                            handler.sendEmptyMessageDelayed(DELETE_ITEM, 200);
                        }
                        deleteIndex--;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tedit_drag_a);

        // Must be set before the adapter is built, because the adapter's constructor and getView
        // both inflate this layout.
        itemLayoutId = R.layout.t_edit_drag_item;

        //底部删除按钮
        deleteButton = (ImageView) findViewById(R.id.deleteBtn);

        // Loaded before the adapter is created, because the adapter's constructor takes this list.
        // loadItems also replaces deletedItems as a side effect.
        items = loadItems();
        // Only creates an empty list when the store returned null for the secondary prices.
        if (deletedItems == null) {
            deletedItems = new ArrayList<>();
        }

        dragListView = (DraggableListView) findViewById(R.id.draglistview);
        adapter = new EditDragAdapter();
        dragListView.setAdapter(adapter);
        dragListView.setDropListener(dragListener);
        dragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });

        //按返回键
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });

        progressDialog = new ProgressDialog(TEditDragA.this);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogHelper.getInstance().showProgress(progressDialog, "删除中...");
                // Starts one past the last index, so the first step only schedules the next one.
                deleteIndex = items.size();
                handler.sendEmptyMessage(DELETE_ITEM);
            }
        });
    }

    @NonNull
    private ArrayList<TradePrice> loadItems() {
        ArrayList<TradePrice> temps;
        TradePriceStore store = new TradePriceStore(this);
        // Primary prices are returned for display. Secondary prices overwrite deletedItems, so
        // calling this resets any deletions not yet saved.
        temps = store.getPrimaryPrices();
        deletedItems = store.getSecondaryPrices();
        store.close();
        return temps;
    }

    private void saveItems() {
        // Appends in place to the adapter's own list. It is called only from saveAndExit, just
        // before the activity finishes.
        items.addAll(deletedItems);
        TradePriceStore store = new TradePriceStore(getContext());
        store.replaceAll(items);
        store.close();
    }

    private synchronized void onItemClick(View view, int position) {
    }

    private synchronized void toggleCheck(int position) {
        TradePrice item = adapter.getItem(position);
        if (item.isChecked()) {
            item.setChecked(false);
            checkedCount--;
        } else if (checkedCount < adapter.getCount() - 1) {
            item.setChecked(true);
            checkedCount++;
        } else {
            item.setChecked(false);
            MyApplication.setToast("最少保留一个");
        }
        // The delete button is shown only while something is checked. The else branch also clamps
        // checkedCount back to 0.
        if (checkedCount > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            checkedCount = 0;
            deleteButton.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void moveToDeleted(int index) {
        TradePrice tradePrice = adapter.getItem(index);
        adapter.remove(tradePrice);
        // The item is marked with flag "2" before it joins the secondary list that gets saved.
        tradePrice.setFlag("2");
        deletedItems.add(tradePrice);
    }

    private void saveOrder() {
        ArrayList<TradePrice> tradePriceArrayList = new ArrayList<>();
        // Collects the current on-screen order, dragged positions included, and then appends
        // deletedItems, so the store receives both groups.
        for (int i = 0; i < adapter.getCount(); i++) {
            tradePriceArrayList.add(adapter.getItem(i));
        }
        tradePriceArrayList.addAll(deletedItems);
        TradePriceStore store = new TradePriceStore(getContext());
        store.replaceAll(tradePriceArrayList);
        store.close();
    }

    private void saveAndExit() {
        saveItems();
        TEditDragA.this.finish();
    }

    @Override
    public void onBackPressed() {
        // 按返回键自动保存列表
        saveAndExit();
    }

    private class EditDragAdapter extends ArrayAdapter<TradePrice> {
        EditDragAdapter() {
            // Passes items itself, so the adapter and the activity share one list.
            super(TEditDragA.this, itemLayoutId, items);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(itemLayoutId, parent, false);
            }

            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_edit_delete);

            RelativeLayout layoutItemEdit = (RelativeLayout) convertView.findViewById(R.id.layout_item_edit);

            TradePrice item = getItem(position);

            // The checked state sets both the checkbox and a grey row background. Both branches
            // set both values, so recycled rows never keep an old state.
            if (item.isChecked()) {
                cb.setChecked(true);
                layoutItemEdit.setBackgroundColor(getResources().getColor(R.color.activity_bg_grey));
            } else {
                layoutItemEdit.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                cb.setChecked(false);
            }

            // A new listener is attached on every bind, so it always toggles the row's current
            // position.
            convertView.findViewById(R.id.item_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCheck(position);
                }
            });

            TextView txtStock = (TextView) convertView.findViewById(R.id.txt_edit_stock_name);
            txtStock.setText(getItem(position).getName());

            TextView txtStockCode = (TextView) convertView.findViewById(R.id.txt_edit_stock);
            txtStockCode.setText(getItem(position).getCode());
            return convertView;
        }
    }
}
