/*
 * Shows the user's chosen Paijia items in a two-column grid with a trailing footer cell, and lets
 * the user refresh, reorder, delete and add them. The list is read from QuoteRepository and shown
 * first, then a network fetch saves the server list and the chosen items are read again from the
 * repository. Handler message 0 is the one redraw path: it re-adds the footer, redraws the grid
 * and ends a pending delete. A long press turns on edit mode, which shows delete icons and allows
 * drag reorder; each reorder and each exit from edit mode saves the order as comma-joined codes in
 * SettingsPrefs. EventBus MessageEvents tell the host activity when edit mode starts or ends, and
 * a click event from the activity ends edit mode.
 */
package com.fx678.finance.forex.m225.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.util.LoadingHelper;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.m225.data.MessageEvent;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.rate.sync.QuoteRepository;
import com.fx678.finance.forex.rate.sync.RateRequestFactory;
import com.fx678.finance.forex.m225.listener.OnPositionListener;
import com.fx678.finance.forex.m225.ui.SearchPaijiaActivity;
import com.recyclerview.swipe.SwipeMenu;
import com.recyclerview.swipe.SwipeMenuRecyclerView;
import com.recyclerview.swipe.touch.OnItemMoveListener;
import com.recyclerview.swipe.Closeable;
import com.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.recyclerview.swipe.SwipeMenuAdapter;
import com.recyclerview.swipe.SwipeMenuCreator;
import com.recyclerview.swipe.SwipeMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle order: onCreateView inflates once and registers with EventBus, onActivityCreated loads
 * the saved list, builds the grid and starts a fetch, and onDestroy unregisters.
 */
public class PaijiaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.main_content_rv)
    SwipeMenuRecyclerView mainContentRv;
    @BindView(R.id.srl_mainRefresh)
    SwipeRefreshLayout srlMainRefresh;

    //管理菜单进入状态
    private boolean editMode = false;

    private PaijiaAdapter adapter;
    /**
     * Gives every row one right-side swipe menu item, built from the context alone.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * Gate for the delete icon: it is set false when a delete starts and set true again by handler
     * message 0, so taps during the one-second wait are ignored.
     */
    boolean dataLoaded;
    /**
     * Closes the menu first. Then, for viewType -1, the row at position is removed from paijiaList
     * on either side; unlike deleteItem, nothing is written to SettingsPrefs here.
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable menuBridge, int position, int side, int viewType) {
            menuBridge.smoothCloseMenu();
            if (viewType == -1) {
                if (side == 1) {
                    paijiaList.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                }
                if (side == 0) {
                    paijiaList.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Pull-to-refresh stays off during a drag; handler message 100, sent about 300 ms
            // after a touch-up, turns it back on.
            srlMainRefresh.setEnabled(false);
            int abs = fromPosition - toPosition;
            try {

                // abs is the signed distance from - to. Example: from 5 to 2 gives 3, so the swaps
                // (5,4), (4,3), (3,2) carry the item down to index 2. From 1 to 4 gives -3, so the
                // next branch swaps (1,2), (2,3), (3,4). A step of one uses a single swap.
                if (abs > 1) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(paijiaList, i, i - 1);
                    }
                } else if (toPosition - fromPosition > 1) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(paijiaList, i, i + 1);
                    }
                } else {
                    Collections.swap(paijiaList, fromPosition, toPosition);
                }

                // The list is updated before notifying, so the adapter and paijiaList agree; the
                // order is saved on every drag step.
                adapter.notifyItemMoved(fromPosition, toPosition);
                saveCodes();
                editMode = true; // 完成拖动后也是进入编辑模式
            } catch (Exception e) {

            }
            // Returning true tells the drag helper the move was accepted.
            return true;
        }

        @Override
        public void onItemDismiss(int adapterPosition) {

        }
    };

    private OnPositionListener footerClickListener = new OnPositionListener() {
        @Override
        public void onPosition(int position) {
            // With no header, the footer sits right after the last item, so its tag equals
            // paijiaList.size(). Example: with 4 items the footer is position 4.
            if (position == paijiaList.size()) {
                if (editMode) {
                    editMode = false;
                    exitEditMode();
                } else {
                    // Request code 201 is passed both as an extra and to startActivityForResult;
                    // any result comes back through onActivityResult and reloads the list.
                    Intent mIntent = new Intent(getContext(), SearchPaijiaActivity.class);
                    mIntent.putExtra("RequestCode", 201);
                    startActivityForResult(mIntent, 201);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * fragment 不可见时,退出编辑模式
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // exitEditMode does nothing while the adapter is still null or not in edit mode, so this
        // is harmless before onActivityCreated.
        if (!isVisibleToUser) {
            exitEditMode();
        }
    }

    private List<Paijia> paijiaList;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is kept across onCreateView calls, so binding and EventBus registration happen
        // only on the first inflate; registering the same subscriber twice is an error in
        // EventBus.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m225_paijia_layout, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paijiaList = new ArrayList<>();
        // The stored list is shown at once so the grid has content while the fetch runs. initView
        // must come before fetchPaijia, because a response leads to handler message 0, which uses
        // the adapter.
        paijiaList = QuoteRepository.getInstance(getContext()).loadMyPaijias();
        initView();
        fetchPaijia();
    }

    /**
     * EventBus回调方法，在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent event) {
        if (event.getFrom().equals("activity") && event.getFlag().equals("click")) {
            //收到activity 点击事件,退出编辑
            exitEditMode();
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Acts only when the adapter is in edit mode, so repeated calls do nothing. It saves the
        // current order, redraws to hide the delete icons, and posts the "invisible" event that
        // answers the "visible" event posted on long press.
        if (adapter != null && adapter.editMode) {
            adapter.editMode = false;
            editMode = false;
            saveCodes();
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("fragment", "invisible"));
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        srlMainRefresh.setColorSchemeColors((ContextCompat.getColor(getContext(), R.color.primary2)));
        srlMainRefresh.setOnRefreshListener(this);
        // The grid has two columns, so the footer takes the next free cell after the last item.
        mainContentRv.setLayoutManager(new GridLayoutManager(getContext(), 2));// 布局管理器。
        mainContentRv.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画。
        mainContentRv.setSwipeMenuCreator(swipeMenuCreator);// 菜单创建器。
        mainContentRv.setSwipeMenuItemClickListener(swipeMenuItemClickListener);// 菜单点击监听。
        mainContentRv.setHasFixedSize(true);
        mainContentRv.setLongPressDragEnabled(true); //设置可以长按拖动
        mainContentRv.setOnItemMoveListener(onItemMoveListener);//设置拖动监听
        mainContentRv.setOnSelectedShadowResource(R.drawable.m225_item_shadow); //拖动中阴影
        adapter = new PaijiaAdapter(getContext());
        adapter.setClickListener(footerClickListener);
        mainContentRv.setAdapter(adapter);
        // Message 0 adds the footer and draws the list that was just loaded.
        handler.sendEmptyMessage(0);
    }

    private void fetchPaijia() {
        // When offline, no request is made; the refresh spinner is stopped so pull-to-refresh does
        // not spin forever.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            MyApplication.setToast("网络异常");
            srlMainRefresh.setRefreshing(false);
            return;
        }
        Call<RestModel.RestData<Paijia>> renMinBi = RateRequestFactory.createPaijiaListRequest(getContext());
        renMinBi.enqueue(new Callback<RestModel.RestData<Paijia>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<Paijia>> call, Response<RestModel.RestData<Paijia>> response) {
                // The callback can arrive after the fragment is detached, when getContext() and
                // the views are no longer usable, so it returns early.
                if (!isAdded()) {
                    return;
                }
                // A response with no body goes through the failure path, so the user sees the same
                // toast and the spinner stops.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                //接收网络列表
                onDataReceived(response.body().data);
                srlMainRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<RestModel.RestData<Paijia>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                srlMainRefresh.setRefreshing(false);
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 保存列表顺序
     */
    public void saveCodes() {
        // Each code is followed by a comma, so codes USD and EUR are stored as "USD,EUR,".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < paijiaList.size(); i++) {
            sb.append(paijiaList.get(i).getCode() + ",");
        }
        SettingsPrefs.setMyPaijiaCode(getContext(), sb.toString());
    }

    @Override
    public void onRefresh() {
        // In edit mode the spinner is stopped at once and nothing is fetched, so the list does not
        // change under an edit.
        if (editMode) {
            srlMainRefresh.setRefreshing(false);
        } else {
            fetchPaijia();
        }
    }

    public boolean containsCode(String code) {
        // This is a plain substring test on the comma-joined string saved by saveCodes; the string
        // is not split into codes.
        return SettingsPrefs.getMyPaijiaCode(getContext()).contains(code);
    }

    private ProgressDialog progressDialog;
    private LoadingHelper loadingHelper;

    /**
     * 删除牌价列表中对象，保存删除后列表并更新界面
     *
     * @param position
     */
    private void deleteItem(Paijia item, int position) {
        // The dialog and helper are created once, on the first delete, and reused after that.
        if (progressDialog == null || loadingHelper == null) {
            progressDialog = new ProgressDialog(getActivity());
            loadingHelper = new LoadingHelper();
        }
        loadingHelper.showDialog(progressDialog, "删除中...");
        // Blocks further delete taps until message 0 sets this back to true.
        dataLoaded = false;
        paijiaList.remove(position);
        adapter.notifyItemRemoved(position);
        SettingsPrefs.removeMyPaijiaCode(getContext(), item.getCode());

        // Removing any queued redraw before the one-second delay means quick deletes collapse into
        // a single redraw one second after the last one; that redraw also dismisses the dialog.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * Two decimals with DecimalFormat's default half-even rounding, e.g. 6.8312 shows as 6.83 and
     * 7.1 as 7.10.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");


    /**
     * 牌价列表适配器
     */
    public class PaijiaAdapter extends SwipeMenuAdapter {
        private final Context context;
        private View footerView;
        private View headerView;

        public boolean editMode = false;

        public PaijiaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View onCreateContentView(ViewGroup viewGroup, int viewType) {
            View v = null;
            // Header and footer views are reused as given; every other row is inflated from
            // m225_menu_item.
            if (footerView != null && viewType == 1) {
                v = footerView;
            } else if (headerView != null && viewType == 0) {
                v = headerView;
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.m225_menu_item, viewGroup, false);
            }
            return v;
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
            return createViewHolder(view, viewType);
        }

        /**
         * Every branch builds the same holder type; the holder constructor tells header and footer
         * apart by comparing view identity.
         */
        public PaijiaViewHolder createViewHolder(View view, int viewType) {

            PaijiaViewHolder holder = null;
            if (footerView != null && viewType == 1) {
                holder = new PaijiaViewHolder(view, context);
            } else if (headerView != null && viewType == 0) {
                holder = new PaijiaViewHolder(view, context);
            } else {
                holder = new PaijiaViewHolder(view, context);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            PaijiaViewHolder holder = (PaijiaViewHolder) viewHolder;
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {

            // Item count is the list size plus one for each header or footer that is set, and 0
            // when the list is null. Example: 4 items with a footer gives 5.
            int length = 0;
            if (footerView == null && headerView == null) {
                length = paijiaList != null ? paijiaList.size() : 0;
            } else if (headerView == null && footerView != null) {
                length = paijiaList != null ? 1 + paijiaList.size() : 0;
            } else if (headerView != null && footerView == null) {
                length = paijiaList != null ? 1 + paijiaList.size() : 0;
            } else {
                length = paijiaList != null ? 2 + paijiaList.size() : 0;
            }
            return length;
        }

        /**
         * Replaces any earlier footer view. Message 0 calls this on every redraw and then calls
         * notifyDataSetChanged anyway.
         */
        public void addFooter(View view) {
            footerView = view;
            notifyItemInserted(getItemCount() - 1);
        }

        private OnPositionListener clickListener;

        public void setClickListener(OnPositionListener listener) {
            this.clickListener = listener;
        }

        public void bindItem(PaijiaViewHolder holder, int position) {
            // When a header is present, the position is shifted down by one. The shifted value is
            // stored as the tag and is what click listeners receive.
            int pos = position;
            if (headerView != null) {
                pos--;
            }
            holder.itemView.setTag(pos);
            // Only item rows (types 2 and 3) are bound to data; header and footer rows get just
            // the click listener.
            if (getItemViewType(pos) == 2) {
                Paijia paijia = paijiaList.get(pos);
                holder.bind(paijia, pos);
                holder.setClickListener(clickListener);
            } else if (getItemViewType(pos) == 1) {
                holder.setClickListener(clickListener);
            } else if (getItemViewType(pos) == 3) {
                Paijia paijia = paijiaList.get(pos);
                holder.bind(paijia, pos);
                holder.setClickListener(clickListener);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 2;
            if (headerView != null && position == 0) {
                viewType = 0;
            } else if (footerView != null && position == getItemCount() - 1) {
                viewType = 1;
            } else {
                Paijia paijia = paijiaList.get(position);
                if ("CNY".equals(paijia.getCode())) {
                    viewType = 3;
                }
            }
            return viewType;
        }

        class PaijiaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private Context context;

            PaijiaViewHolder(View itemView, Context context) {
                super(itemView);
                this.context = context;
                // Header and footer views get no listeners and no child lookups, so bind must
                // never run on them.
                if (itemView != footerView && itemView != headerView) {
                    itemView.setOnClickListener(this);
                    itemView.setOnLongClickListener(this);
                    itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // On every touch-up, message 100 is queued 300 ms later to
                                // re-enable pull-to-refresh after a long press or a drag.
                                // Returning false leaves the event for click, long-click and drag
                                // handling.
                                handler.sendEmptyMessageDelayed(100, 300);
                            }
                            return false;
                        }
                    });
                    countryIcon = (ImageView) itemView.findViewById(R.id.iv_country);
                    cBuyView = (TextView) itemView.findViewById(R.id.tv_cbuy);
                    cSellView = (TextView) itemView.findViewById(R.id.tv_csell);
                    cMiddleView = (TextView) itemView.findViewById(R.id.tv_cmiddle);
                    hBuyView = (TextView) itemView.findViewById(R.id.tv_hbuy);
                    hSellView = (TextView) itemView.findViewById(R.id.tv_hsell);
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
                }
            }

            private TextView nameView;
            private ImageView countryIcon;
            private TextView cBuyView;
            private TextView cSellView;
            private TextView cMiddleView;
            private TextView hBuyView;
            private TextView hSellView;
            private ImageView deleteIcon;

            private OnPositionListener clickListener;

            void setClickListener(OnPositionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The tag is the position stored in bindItem.
                    clickListener.onPosition((int) v.getTag());
                }
            }

            public void bind(final Paijia paijia, final int position) {
                // A name longer than five characters after trimming is drawn at size 10, otherwise
                // at size 14.
                if (paijia.getName().toString().trim().length() > 5) {
                    nameView.setTextSize(10);
                } else {
                    nameView.setTextSize(14);
                }
                nameView.setText(paijia.getName() + " " + paijia.getCode());
                countryIcon.setImageResource(DefaultDataSeeder.getFlagResId(context, (paijia.getCode().toLowerCase())));

                // An empty price shows as "--". Any other price is parsed as a float and given two
                // decimals, e.g. "7.1" becomes 7.10. The same is done for each of the five price
                // fields below.
                String cbuyStr = paijia.getCbuy().equals("") ? "--" : paijia.getCbuy();
                if (!cbuyStr.equals("--")) {
                    cbuyStr = priceFormat.format(Float.parseFloat(cbuyStr));
                }
                cBuyView.setText(cbuyStr);

                String csellStr = paijia.getCsell().equals("") ? "--" : paijia.getCsell();
                if (!csellStr.equals("--")) {
                    csellStr = priceFormat.format(Float.parseFloat(csellStr));
                }
                cSellView.setText(csellStr);

                String middleStr = paijia.getLast().equals("") ? "--" : paijia.getLast();
                if (!middleStr.equals("--")) {
                    middleStr = priceFormat.format(Float.parseFloat(middleStr));
                }
                cMiddleView.setText(middleStr);

                String hbuyStr = paijia.getHbuy().equals("") ? "--" : paijia.getHbuy();
                if (!hbuyStr.equals("--")) {
                    hbuyStr = priceFormat.format(Float.parseFloat(hbuyStr));
                }
                hBuyView.setText(hbuyStr);

                String hsellStr = paijia.getHsell().equals("") ? "--" : paijia.getHsell();
                if (!hsellStr.equals("--")) {
                    hsellStr = priceFormat.format(Float.parseFloat(hsellStr));
                }
                hSellView.setText(hsellStr);

                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A delete runs only if the code is in the saved string and no delete is
                        // pending. The index is found at tap time, because rows may have moved
                        // since this bind.
                        if (containsCode(paijia.getCode()) && dataLoaded) {
                            deleteItem(paijia, paijiaList.indexOf(paijia));
                        }
                    }
                });
                // Visibility follows the adapter's flag, so the delete icons only change when a
                // redraw follows a flag change.
                if (editMode) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onLongClick(View view) {

                // Long press disables pull-to-refresh and sets the fragment flag.
                srlMainRefresh.setEnabled(false);
                PaijiaFragment.this.editMode = true;

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                // The footer, detected by its name label or by a missing name view, does not
                // switch the adapter into edit mode.
                if (tvName == null || !"添加牌价".equals(tvName.getText().toString())) {
                    adapter.editMode = true;

                    //编辑模式改变后,重绘列表 (payload: rows keep their views, so the drag this press starts goes on)
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "editMode");
                    EventBus.getDefault().post(new MessageEvent("fragment", "visible"));
                }
                // Returning false leaves the long press unconsumed, so the drag it starts can go
                // on.
                return false;
            }
        }
    }

    /**
     * The Handler is bound to the looper of the thread that builds the fragment, so messages from
     * network callbacks and delayed touch events are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 刷新
                    // A failed repository load leaves the list null; it becomes an empty list so
                    // the adapter still shows the footer.
                    if (paijiaList == null) {
                        paijiaList = new ArrayList<Paijia>();
                    }
                    addFooter(mainContentRv);
                    adapter.notifyDataSetChanged();
                    dataLoaded = true;
                    if (loadingHelper != null && progressDialog != null) {
                        loadingHelper.dismissDialog(progressDialog);
                    }
                    break;
                case 100:
                    // Ends the refresh lock set by a long press or a drag. It clears only the
                    // fragment flag, so the delete icons stay.
                    srlMainRefresh.setEnabled(true);
                    if (editMode) {
                        editMode = false;
                    }
                    break;
                case 1:
                    if (mainContentRv.e) {
                        exitEditMode();
                        mainContentRv.e = false;
                    }
                    break;
            }
        }
    };

    /**
     * 添加一个添加按钮的view
     *
     * @param rcv
     */
    private void addFooter(SwipeMenuRecyclerView rcv) {
        // A fresh footer view is inflated on each call, sized against the recycler view as parent
        // without being attached to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m225_footer_item, rcv, false);
        adapter.addFooter(view);
    }

    /**
     * 接收新的服务器数据，存入并保存于内存中
     */
    private void onDataReceived(List<Paijia> paijiaList) {
        // The server list is saved only if it has more than 6 items, so a null or short response
        // leaves the stored data unchanged. Either way, the grid shows the user's chosen items
        // read back from the repository, not the raw server list.
        if (paijiaList != null && paijiaList.size() > 6) {
            QuoteRepository.getInstance(getContext()).savePaijias(paijiaList);
        }
        this.paijiaList = QuoteRepository.getInstance(getContext()).loadMyPaijias();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, with any request code, reloads the list from the repository and redraws.
        reloadFromDb(requestCode);
    }

    private void reloadFromDb(int requestCode) {
        paijiaList = QuoteRepository.getInstance(getContext()).loadMyPaijias();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration done on the first onCreateView. The DAO
        // session cache is cleared as well.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstances().getDaoSession().clear();
    }
}
