/*
 * Lists the news items kept in a local NewsStore, opens a detail screen on tap, and offers a
 * swipe-revealed delete that removes an item from the store. The store is chosen in onViewCreated
 * by indexing Const131.DBOpenHelperType with the "position" argument. refreshList reloads
 * newsItems from the store on every onResume and after each delete. The inner NewsAdapter reads
 * that field directly, so replacing the field and then notifying is what updates the rows, and a
 * deleted item disappears as soon as the list is reloaded.
 */
package com.fx678.finance.forex.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenu;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenuCreator;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenuItem;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenuListView;
import com.fx678.finance.forex.news.cache.NewsStore;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m131.data.NewsItem;

import java.util.List;

/**
 * 在新闻收藏里面的新闻列表
 * <br>这个列表与新闻列表有所不同，它一但从收藏里面删除之后，它就不应该出现了
 */
public class NewsListFragment extends Fragment{
	/**
	 * Index into Const131.DBOpenHelperType, read from arguments; it must lie within that array.
	 */
	private int position = 0;

    private NewsStore dbHelper;

    private TextView emptyView;

    private NewsAdapter adapter;

    private SwipeMenuListView listView;

    /**
     * Replaced wholesale by refreshList; null or empty makes emptyView visible.
     */
    private List<NewsItem> newsItems;


    public NewsListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.m131news_collection_f, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //从bundle里面取到控件所在的位置
        position = getArguments().getInt("position");
        // getArguments is used without a null check, so the fragment needs a bundle carrying
        // "position".
        dbHelper = new NewsStore(getActivity(), Const131.DBOpenHelperType[position]);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume makes the list match the store's current contents each time
        // the page returns.
        refreshList();
    }

    private void refreshList() {
        // The empty view is hidden first and shown again only when the store returns null or no
        // items.
        emptyView.setVisibility(View.GONE);

        newsItems = dbHelper.getKeepedNews();

        if (newsItems == null || newsItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // initViews creates the adapter in onViewCreated, before the first onResume, so this
        // notify reaches it on the first load.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initViews(View rootView) {
        adapter = new NewsAdapter();
        listView = (SwipeMenuListView) rootView.findViewById(R.id.newslistview);

        emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, long childPosition) {
                try {
                    // Negative positions and positions beyond the current list are ignored; any
                    // exception while opening is printed and swallowed.
                    if (newsItems != null && newsItems.size() > groupPosition ) {
                        if(groupPosition >=0) {
                            openNews(newsItems,groupPosition);
                            //open detail
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                createDeleteItem(menu);
            }

            // The single menu item is 80 dp wide, converted to pixels for the current screen, with
            // a fixed background colour and a delete icon.
            private void createDeleteItem(SwipeMenu menu2) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getActivity().getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(DensityUtil.dpToPx(getActivity(),80));

            // set a icon
            deleteItem.setIcon(R.drawable.m000ic_delete);


                // add to menu
            menu2.addMenuItem(deleteItem);
        }
        };

        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // Index 0 is the delete item, the only one createDeleteItem adds; it removes the row's
            // item from the store by nid and reloads, so the row disappears.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                NewsItem news = newsItems.get(position);
                switch (index) {
                    case 0:  //删除操作
                        dbHelper.deleteKeepedNews(news.nid);
                        refreshList();
                        break;
                }
                return false;
            }
        });


    }

    /**
     * Uses the column stored on each item rather than a fragment-wide one, and passes the fixed
     * tag "FXT3".
     */
    public void openNews(List<NewsItem> newsList,int newsId) {


                Navigator.openNewsDetail(getActivity(), newsList.get(newsId).nid, newsList.get(newsId).title,
                        newsList.get(newsId).publish, newsList.get(newsId).picture, newsList.get(newsId).newsColumn, "FXT3");


    }


    /**
     * Reads the enclosing newsItems field on every call, so after a notify it reflects whatever
     * list refreshList last loaded.
     */
    private class NewsAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                // A null list counts as zero rows.
                return newsItems == null ? 0 : newsItems.size();
            }

            @Override
            public Object getItem(int position) {
                return getNewsItem(position);
            }

            public NewsItem getNewsItem(int position) {
                return newsItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are positions, so they shift when items are deleted.
                return position;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                    View view;

                    // A row is built only for a non-negative position with a non-empty list,
                    // otherwise null is returned; a given convert view is reused instead of
                    // inflating a new one.
                    if (position >= 0 && newsItems.size() > 0) {
                        if (convertView == null) {
                            view = LayoutInflater.from(getActivity()).inflate(R.layout.m131news_list_item_line, null);
                        } else {
                            view = convertView;
                        }
                        TextView headline = (TextView) ViewFinder.findViewCached(view, R.id.newsHead);
                        TextView newsTime = (TextView) ViewFinder.findViewCached(view, R.id.newsTime);

                        //左边的图片的设置
                        ImageView newsImage = (ImageView) ViewFinder.findViewCached(view, R.id.newsImage);


                        headline.setText(getNewsItem(position).title);
                        // Errors from time formatting or image loading are caught, leaving the row
                        // with whatever was set before the failure.
                        try {
                        newsTime.setText(TimeUtil.shortTime(newsItems.get(position).publish));

                        // The image is shown only for a non-null, non-empty picture URL; otherwise
                        // it is hidden so a reused row does not show its previous picture.
                        if(getNewsItem(position).picture!=null&&!getNewsItem(position).picture.equals(""))
                        {
                            ImageLoader.loadImage(getActivity(),getNewsItem(position).picture,newsImage,R.drawable.m000ht_default_img8x5);
                            newsImage.setVisibility(View.VISIBLE);
                        }else{
                            newsImage.setVisibility(View.GONE);
                        }
                        }catch (Exception e) {
                        }
                    }
                    else {
                        view=null;
                    }
                return view;
            }


        }

}
