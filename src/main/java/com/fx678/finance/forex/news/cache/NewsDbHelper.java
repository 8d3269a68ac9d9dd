/*
 * Creates the SQLite database "newsdb2.db" at version 1 with two tables: newsconfig, one row per
 * news channel with its display name, source key, checked flag and user-set position, and
 * newskeeped, one row per saved article with a unique NewsID. On creation it seeds nine channels,
 * all checked, at positions 1 to 9. Any upgrade drops both tables and rebuilds them, which
 * discards saved articles and the user's channel order.
 */
package com.fx678.finance.forex.news.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * News DB Helper
 */
public class NewsDbHelper extends SQLiteOpenHelper {

    public NewsDbHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which wipes both tables.
        super(context, "newsdb2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 新闻配置表 --字段_position表示用户改变的位置
        db.execSQL("create table newsconfig (_id integer primary key AUTOINCREMENT, " +
                "_news_type text not null UNIQUE, " +
                "_name text not null, " +
                "_come_from text not null, " +
                "_ischecked integer, " +
                "_position integer); ");

        // 新闻收藏表
        db.execSQL("create table newskeeped (_id integer primary key AUTOINCREMENT, "+
                "NewsID text not null UNIQUE, " +
                "oid text, "+
                "pid text, "+
                "NewsTitle text not null, " +
                "NewsTime text, " +
                "COLUMN text, " +
                "ComeFrom text, " +
                "FirstColImage text); ");

        //初始化数据
        StringBuilder defaultNews =new StringBuilder();
        // All nine rows go in one multi-row INSERT, so a failure adds none of them; it is printed
        // and swallowed, leaving the tables present but newsconfig empty.
        defaultNews.append("INSERT INTO newsconfig (_news_type,_name,_come_from,_ischecked,_position) VALUES" +
                " ('FX02','头条','NEWS_YAO_WEN','1','1')");
        defaultNews.append(",('FX05','外汇','NEWS_WAI_HUI','1','2')");
        defaultNews.append(",('FX06','黄金','NEWS_JIN_YIN','1','3')");
        defaultNews.append(",('FX17','交易','NEWS_TRADEREAD','1','4')");
        defaultNews.append(",('FX07','原油','NEWS_SHIYOU','1','5')");
        defaultNews.append(",('FX11','央行','NEWS_YANG_HANG','1','6')");
        defaultNews.append(",('FX08','商品','NEWS_SHANG_PIN','1','7')");
        defaultNews.append(",('FX09','股市','NEWS_GU_SHI','1','8')");
        defaultNews.append(",('FX12','美国','NEWS_MEI_GUO','1','9');");
        try {
            db.execSQL(defaultNews.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion){
            db.execSQL("DROP TABLE IF EXISTS newsconfig");
            db.execSQL("DROP TABLE IF EXISTS newskeeped");
            // onCreate recreates both tables and re-seeds the nine default channels.
            onCreate(db);
        }
    }


}
