/*
 * Creates the separate database "newsdbotc.db" with the same newsconfig and newskeeped schema as
 * the default news database. It seeds fourteen channels, all checked, at positions 1 to 14, and in
 * each seed row _news_type and _come_from hold the same code. Upgrades drop both tables without
 * comparing versions and then rebuild them through onCreate.
 */
package com.fx678.finance.forex.news.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OtcNewsDbHelper extends SQLiteOpenHelper {

    public OtcNewsDbHelper(Context context) {
        // Version 1; a higher version triggers onUpgrade, which drops all stored data.
        super(context, "newsdbotc.db", null, 1);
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
        // All fourteen rows go in one INSERT; if it throws, the error is printed and newsconfig is
        // left empty.
        defaultNews.append("INSERT INTO newsconfig (_news_type,_name,_come_from,_ischecked,_position) VALUES" +
                " ('OBT0','最新','OBT0','1','1')");
        defaultNews.append(",('OB02','政策','OB02','1','2')");
        defaultNews.append(",('OB30','外汇','OB30','1','3')");
        defaultNews.append(",('OB152','监管','OB152','1','4')");
        defaultNews.append(",('OB20','公告','OB20','1','5')");
        defaultNews.append(",('OB07','活动','OB07','1','6')");
        defaultNews.append(",('OB09','大宗','OB09','1','7')");
        defaultNews.append(",('OB08','商机','OB08','1','8')");
        defaultNews.append(",('OB31','金贸场','OB31','1','9')");
        defaultNews.append(",('OB34','美股','OB34','1','10')");
        defaultNews.append(",('OB35','港股','OB35','1','11')");
        defaultNews.append(",('OB10','贵金属','OB10','1','12')");
        defaultNews.append(",('OB04','人物','OB04','1','13')");
        defaultNews.append(",('OB108','发售','OB108','1','14');");

        try {
            db.execSQL(defaultNews.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no version check here, so any call drops the tables and calls onCreate.
        db.execSQL("DROP TABLE IF EXISTS newsconfig");
        db.execSQL("DROP TABLE IF EXISTS newskeeped");
        onCreate(db);
    }


}
