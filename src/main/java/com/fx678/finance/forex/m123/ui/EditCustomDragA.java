/*
 * Shows the entries from CustomPriceStore in a DraggableListView so they can be reordered, pinned
 * to the top or deleted, and writes the list back when the submit button is pressed. onCreate
 * loads the list into items, and ItemAdapter uses that list as its data, so every remove and
 * insert that dropListener and confirmDelete make through the adapter changes items itself.
 * Changes stay in memory until saveAndFinish passes items to CustomPriceStore.saveAll.
 */
package com.fx678.finance.forex.m123.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.custom.bean.CustomPrice;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m123.view.DraggableListView;
import com.fx678.finance.forex.m124.tools.AppWidgetConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.util.ArrayList;

public class EditCustomDragA extends BaseACA {

    /**
     * Row layout picked in onCreate to match day or night mode; ItemAdapter reads it, so it must
     * be set before the adapter is built.
     */
    private int itemLayoutRes;
    /**
     * Working list of entries; ItemAdapter edits this same list, and saveAndFinish persists it.
     */
    ArrayList<CustomPrice> items;
    private ItemAdapter adapter = null;
    private DraggableListView listView;

    /**
     * Extra from the launching intent, passed to both CustomPriceStore constructors so loading and
     * saving use the same argument.
     */
    private String flag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SettingsPrefs.isDarkMode(getContext())) {
            setContentView(R.layout.m123edit_custom_drag_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
            itemLayoutRes = R.layout.m123edit_custom_item_night;
        } else {
            setContentView(R.layout.m123edit_custom_drag_a);
            setNotifyWindowColor(R.color.top_notify);
            itemLayoutRes = R.layout.m123edit_custom_item;
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        flag = getIntent().getStringExtra("flag");
        findViewById(R.id.edit_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndFinish();
            }
        });
        listView = (DraggableListView) findViewById(R.id.draglistview);
        // Lets DraggableListView use its night background for the floating row when dark mode is
        // on.
        listView.setCome4Price(true);

        // items must be loaded before ItemAdapter is created, since its constructor hands the list
        // to ArrayAdapter.
        items = loadItems();
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setDropListener(dropListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
                return false;
            }
        });
    }

    private synchronized void saveAndFinish() {
        // Skips the save once the activity is finishing or destroyed, so a second tap on submit
        // does not save again; isDestroyed only exists from API 17, hence the version check.
        if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
            try {
                CustomPriceStore store = new CustomPriceStore(getContext(), flag);
                store.saveAll(items);
                store.close();
                new AppWidgetConfig().update(this);
            } catch (Exception e) {

            } finally {
                // finish runs in finally, so the screen closes whether or not saving succeeded.
                finish();
            }
        }
    }

    /**
     * Opens a store, reads every entry in the order getAllPricesReversed returns and closes the
     * store before handing the list over.
     */
    private ArrayList<CustomPrice> loadItems() {
        CustomPriceStore store = new CustomPriceStore(this, flag);
        ArrayList<CustomPrice> items = store.getAllPricesReversed();
        store.close();
        return items;
    }

    // 删除列表项
    private synchronized void confirmDelete(final int position) {
        StringBuilder sb = new StringBuilder();
        sb.append("删除 ").append(items.get(position).getCodename().toString()).append(" ?");

        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setMessage(sb.toString()).setCancelable(true).setPositiveButton("删除",
                new DialogInterface.OnClickListener() {

                    // Removal goes through the adapter so items and the list view change together.
                    public void onClick(DialogInterface dialog, int which) {
                        // 最后一个元素特殊处理
                        if (adapter.getCount() == 1 && position == 0) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // ArrayAdapter removes by object, so the entry at position is looked
                            // up first.
                            CustomPrice stock = adapter.getItem(position);
                            adapter.remove(stock);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int whichButton) {
                        di.cancel();
                    }
                });
        alertbox.show();
    }

    class ItemAdapter extends ArrayAdapter<CustomPrice> {

        ItemAdapter() {
            // ArrayAdapter keeps this list as its data, so adapter edits show up in items.
            super(EditCustomDragA.this, itemLayoutRes, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Reuses the recycled row when one is given; only the name label is rebound for the
            // new position.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(itemLayoutRes, parent, false);
            }
            TextView nameLabel = (TextView) row.findViewById(R.id.txt_edit_stock_name);
            nameLabel.setText(getItem(position).getCodename());

            return( row );
        }
    }

    private DraggableListView.DropListener dropListener = new DraggableListView.DropListener() {

        @Override
        synchronized public void onItemMoved(int fromPosition, int toPosition) {
            // Remove, then insert at toPosition: moving 2 to 3 in A,B,C,D,E gives A,B,D,E then
            // A,B,D,C,E, and moving 2 to 1 gives A,C,B,D,E.
            CustomPrice custom = adapter.getItem(fromPosition);
            adapter.remove(custom);
            adapter.insert(custom, toPosition);
            listView.deferNotifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }

        @Override
        synchronized public void onPinToTop(int position) {
            // Only shows a toast; the move to position 0 arrives later as onItemMoved(position, 0)
            // when the finger lifts.
            CustomPrice custom = adapter.getItem(position);
            MyApplication.setToast(custom.getCodename() + "已置顶");
        }

        @Override
        public void onDeleteRequested(int position) {
            // Nothing is removed until the user confirms in the dialog.
            confirmDelete(position);
        }
    };
}
