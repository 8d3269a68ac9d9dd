/*
 * Wraps one of three SQLite helpers, chosen by a column key, and opens its writable database in
 * the constructor; every later call goes through that one handle. Channel configuration is read as
 * checked or unchecked lists sorted by _position and written back by updating rows matched on
 * _news_type, so only channels already in the table change. Saved articles are inserted, deleted
 * by NewsID, and listed newest first by _id. The query methods return null when no database is
 * open, and the list readers turn that into an empty list.
 */
package com.fx678.finance.forex.news.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fx678.finance.forex.m131.data.NewsConfig;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.data.NewsModel;
import com.fx678.finance.forex.m135.db.NewsKeepDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * News Store
 */
public class NewsStore {

    private SQLiteOpenHelper dbHelper;
    /**
     * Stays null if open fails, because open swallows the exception.
     */
    private SQLiteDatabase database;

    /**
     * 根据新闻栏目类型决定使用哪个DB
     * @param newsColumn
     */
    public NewsStore(Context context,String newsColumn) {
        // "101" selects the OTC database, "news_column_magzine" selects NewsKeepDbHelper, and
        // anything else, null included, selects the default news database.
        if(newsColumn != null && newsColumn.equals("101")) {
            this.dbHelper = new OtcNewsDbHelper(context);
        } else if(newsColumn != null && newsColumn.equals("news_column_magzine")) {
            this.dbHelper = new NewsKeepDbHelper(context);
        } else {
            this.dbHelper = new NewsDbHelper(context);
        }
        this.open();
    }

    /**
     * 保存一组NewsConfig
     * @param newsConfig
     * @return
     */
    public int saveConfigs(List<NewsConfig> newsConfig) {
        // Holds only the row count of the last update, for example 1 if the last channel's type
        // exists and 0 if not; it is -1 for an empty list or if the first update throws.
        int result = -1;
        database.beginTransaction();
        try {
            for (int i = 0; i < newsConfig.size(); i++) {
                ContentValues values = new ContentValues();
                NewsConfig config = newsConfig.get(i);
                String[] name = new String[1];
                name[0] = config.getNews_type();
                values.put("_news_type", config.getNews_type());
                values.put("_name", config.getNews_name());
                values.put("_come_from", config.getNews_come4());
                values.put("_ischecked", config.isChecked());
                // The position is the list index starting at 0, while the seed rows start at 1;
                // queries only sort by it, so only the relative order matters.
                values.put("_position", i);
                // Matches on _news_type; types missing from the table update nothing and are never
                // inserted.
                result = database.update("newsconfig", values, "_news_type=?", name);
            }
            // Any exception skips this line, so endTransaction rolls back every update of the
            // batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Maps each row to a NewsConfig and closes the cursor; a null cursor gives an empty list, and
     * any _ischecked value above 0 counts as checked.
     */
    private ArrayList<NewsConfig> readConfigs(Cursor cursor) {
        ArrayList<NewsConfig> newsConfig = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                NewsConfig config = new NewsConfig();
                config.setNews_type(cursor.getString(cursor.getColumnIndex("_news_type")));
                config.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                config.setNews_name(cursor.getString(cursor.getColumnIndex("_name")));
                config.setNews_come4(cursor.getString(cursor.getColumnIndex("_come_from")));
                config.setPosition(cursor.getInt(cursor.getColumnIndex("_position")));
                config.setChecked(cursor.getInt(cursor.getColumnIndex("_ischecked")) > 0);
                newsConfig.add(config);
            }
            cursor.close();
        }
        return newsConfig;
    }

    public ArrayList<NewsConfig> getCheckedConfigs(){
        return readConfigs(this.queryCheckedCursor());
    }

    public ArrayList<NewsConfig> getUncheckedConfigs(){
        return readConfigs(this.queryUncheckedCursor());
    }

    /**
     * Returns null when no database is open; the caller owns the cursor and must close it.
     */
    public Cursor queryCheckedCursor(){
        Cursor cursor = null;
        if(database != null) {
            cursor = database.rawQuery("select * from newsconfig where _ischecked = 1 order by _position; ", null);
        }
        return cursor;
    }

    /**
     * A row whose _ischecked is NULL matches neither this query nor the checked one.
     */
    public Cursor queryUncheckedCursor(){
        Cursor cursor = null;
        if(database != null){
            cursor = database.rawQuery( "select * from newsconfig where _ischecked = 0 order by _position; ", null);
        }
        return cursor;
    }

    public void close() {
        try{
            // Exceptions here, including a null database, are ignored.
            this.database.close();
        } catch (Exception e){
        }
    }

    public synchronized void open() {
        try {
            // If this throws, database keeps its previous value.
            this.database = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * 插入一条新闻记录
     */
    public void insertKeepedNews(NewsModel model){
        // ComeFrom is never set. NewsID is UNIQUE, so a duplicate makes insert return -1 without
        // throwing, and the transaction still commits with nothing added.
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("NewsID", model.getNews_id());
            values.put("oid", model.getOid());
            values.put("pid", model.getPid());
            values.put("NewsTitle", model.getNews_title());
            values.put("NewsTime", model.getNews_time());
            values.put("FirstColImage", model.getNews_image());
            values.put("COLUMN", model.getNews_column());
            database.insert("newskeeped",null,values);
            database.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 删除一条新闻记录
     * @param id
     */
    public void deleteKeepedNews(String id){
        String[] name = new String[1];
        name[0] = id;
        // An id that is not stored deletes nothing.
        database.delete("newskeeped", "(NewsID = ? )", name);
    }

    /**
     * 获取已收藏的新闻记录
     * @return
     */
    public ArrayList<NewsItem> getKeepedNews(){
        // Fills only five fields of each NewsItem; the list is newest first, as ordered by
        // queryKeepedNews.
        ArrayList<NewsItem> newsItems = new ArrayList<>();
        Cursor cursor = queryKeepedNews();
        if(cursor != null) {
            while (cursor.moveToNext()){
                NewsItem item = new NewsItem();
                item.nid = cursor.getString(cursor.getColumnIndex("NewsID"));
                item.title = cursor.getString(cursor.getColumnIndex("NewsTitle"));
                item.publish = cursor.getString(cursor.getColumnIndex("NewsTime"));
                item.picture = cursor.getString(cursor.getColumnIndex("FirstColImage"));
                item.newsColumn = cursor.getString(cursor.getColumnIndex("COLUMN"));
                newsItems.add(item);
            }
            cursor.close();
        }
        return newsItems;
    }

    /**
     * 获取所有NewsID
     * @return
     */
    public ArrayList<String> getKeepedNewsIds(){
        ArrayList<String> newsIds = new ArrayList<>();
        Cursor cursor = queryKeepedIds();
        if(cursor != null){
            while (cursor.moveToNext()){
                newsIds.add(cursor.getString(cursor.getColumnIndex("NewsID")));
            }
            cursor.close();
        }
        return newsIds;
    }

    public Cursor queryKeepedIds(){
        Cursor cursor = null;
        if(database != null) {
            // No ORDER BY, so the order of the ids is not defined.
            cursor = database.rawQuery("select NewsID from newskeeped ; ", null);
        }
        return cursor;
    }

    public Cursor queryKeepedNews(){
        Cursor cursor = null;
        if(database != null) {
            // Descending _id gives reverse insertion order, so the most recently saved article
            // comes first.
            cursor = database.rawQuery("select * from newskeeped order by _id desc; ", null);
        }
        return cursor;
    }
}
