/*
 * Plain data holder for one entry of the feature list, with every field a public String filled
 * from the data list of NewsFeatureResponse.
 */
package com.fx678.finance.forex.m138.data;

public class FeatureItem {
  public String keyword;
  public String real_name;
  public String ask_username;
  public String update_time;
  public String title;
  public String picture;
  public String clickcount;
  public String publish;
  public String ask_userimg;
  public String end_time;
  public String advert;
  public String newstype;
  public String Username;
  public String question;
  public String id;
  public String type;
  /**
   * "0" marks an advert row in FeatureAdapter; NewsFeatureA sends the last item's value as the
   * paging cursor.
   */
  public String nid;
  public String style;
  public String hot;
  public String login_time;
  public String key;
  public String url;
  public String image;
  public String flag;
  public String anal_id;
  public String create_time;
  public String answer;
}
