/*
 * Holds one news-flash item. Gson fills the fields marked @SerializedName from the matching JSON
 * keys, while callers set url, flag, key, the push flag and the read and speaking state. Most
 * accessors return fields as stored, but several derive values: getImportantlevel turns the level
 * string into 0–3, setNewsanal splits the analysis string into the impact fields, and
 * getClickable, isNonFarm and isGood classify the item. Gson writes fields directly rather than
 * through setters, so the impact fields stay null after deserialization until setNewsanal or their
 * own setters run.
 */
package com.fx678.finance.forex.m132.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsLive implements Serializable {

    @SerializedName("idxid")
    private String idxid;

    @SerializedName("nid")
    private String newsid;

    @SerializedName("title")
    private String newstitle;

    @SerializedName("picture")
    private String newsimage;

    @SerializedName("newstype")
    private String newstype;

    @SerializedName("content")
    private String content;

    @SerializedName("clickcount")
    private String clickcount;

    @SerializedName("prevval")
    private String previousvalue;

    @SerializedName("focstval")
    private String forecasevalue;

    @SerializedName("currval")
    private String currentvalue;

    @SerializedName("newsanal")
    private String newsanal;

    @SerializedName("actiontype")
    private String actiontype;

    @SerializedName("is_top")
    private String is_top;

    @SerializedName("imptlevel")
    private String importantlevel;

    @SerializedName("country")
    private String country;

    @SerializedName("Keyword")
    private String keyword;

    @SerializedName("publish")
    private String publishtime;

    private String url;

    private String flag;

    private String key;

    private boolean udpFlag;// 标识是否推送消息
    private int readstate;

    private boolean isSpeaking;// 是否正在语音播放新闻

    /**
     * These impact fields have no JSON mapping; setNewsanal derives them from the analysis string,
     * and each keeps its previous value whenever setNewsanal leaves it untouched.
     */
    private String impact_duo, impact_kong, impact_zhong, impact_jiaoxiao;

    public boolean isUdpFlag() {
        return udpFlag;
    }

    public void setUdpFlag(boolean udpFlag) {
        this.udpFlag = udpFlag;
    }

    public int getReadState() {
        return readstate;
    }

    public void setReadState(int readstate) {
        this.readstate = readstate;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getNewsimage() {
        return newsimage;
    }

    public void setNewsimage(String newsimage) {
        this.newsimage = newsimage;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClickcount() {
        return clickcount;
    }

    public void setClickcount(String clickcount) {
        this.clickcount = clickcount;
    }

    public String getPreviousvalue() {
        return previousvalue;
    }

    public void setPreviousvalue(String previousvalue) {
        this.previousvalue = previousvalue;
    }

    public String getForecasevalue() {
        return forecasevalue;
    }

    public void setForecasevalue(String forecasevalue) {
        this.forecasevalue = forecasevalue;
    }

    public String getCurrentvalue() {
        return currentvalue;
    }

    public void setCurrentvalue(String currentvalue) {
        this.currentvalue = currentvalue;
    }

    public String getImpact_jiaoxiao() {
        return impact_jiaoxiao;
    }

    public void setImpact_jiaoxiao(String impact_jiaoxiao) {
        this.impact_jiaoxiao = impact_jiaoxiao;
    }

    public String getImpact_duo() {
        return impact_duo;
    }

    public void setImpact_duo(String impact_duo) {
        this.impact_duo = impact_duo;
    }

    public String getImpact_kong() {
        return impact_kong;
    }

    public void setImpact_kong(String impact_kong) {
        this.impact_kong = impact_kong;
    }

    public String getImpact_zhong() {
        return impact_zhong;
    }

    public void setImpact_zhong(String impact_zhong) {
        this.impact_zhong = impact_zhong;
    }

    /**
     * Only the exact strings "1", "2" and "3" map to their numbers; null, empty or any other text
     * such as " 2" or "4" yields 0.
     */
    public int getImportantlevel() {
        if ("1".equals(importantlevel)) {
            return 1;
        } else if ("2".equals(importantlevel)) {
            return 2;
        } else if ("3".equals(importantlevel)) {
            return 3;
        } else
            return 0;
    }

    public void setImportantlevel(String importantlevel) {
        this.importantlevel = importantlevel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNewsanal() {
        return newsanal;
    }

    /**
     * This reads the news type, so setNewstype must be called first for the "||" case to give the
     * right result. Null or empty input is stored but leaves all four impact fields unchanged.
     */
    public void setNewsanal(String newsanal) {
        this.newsanal = newsanal;
        if (newsanal != null && !"".equals(newsanal)) {
            // The bare "||" case touches only impact_jiaoxiao: types 118 and 10217 get a fixed
            // label, other types get empty, and impact_duo, impact_kong and impact_zhong keep
            // their previous values.
            if ("||".equals(newsanal)) {
                if ("118".equals(getNewstype()) || "10217".equals(getNewstype())) {
                    setImpact_jiaoxiao("影响较小");
                } else {
                    setImpact_jiaoxiao("");
                }
            } else {
                // Limit -1 keeps trailing empty parts, and anything after the second part is
                // ignored. Examples: "A|B" gives duo "A" and kong "B"; "A" gives duo "A" and kong
                // ""; "|B" gives duo "" and kong "B"; "A|B|C" drops "C". In this branch
                // impact_zhong and impact_jiaoxiao are always cleared.
                String[] arr = newsanal.split("\\|", -1);
                setImpact_duo(arr[0]);
                setImpact_kong(arr.length > 1 ? arr[1] : "");
                setImpact_zhong("");
                setImpact_jiaoxiao("");
            }
        }
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    /**
     * 类型为119、118或10217的新闻不可点击
     */
    public boolean getClickable() {
        // A null news type matches none of the three codes, so such an item counts as clickable.
        if ("119".equals(getNewstype()) || "118".equals(getNewstype()) || "10217".equals(getNewstype())) {
            return false;
        } else {
            return true;
        }
    }

    public String getIdxid() {
        return idxid;
    }

    public void setIdxid(String idxid) {
        this.idxid = idxid;
    }

    /**
     * 是否是非农
     */
    public synchronized boolean isNonFarm() {
        // This is true when the fixed index id matches or when the title contains both phrases; a
        // null title is guarded, so only the id check applies then.
        return "112015032410000289".equals(idxid) || (newstitle != null && newstitle.contains("美国") && newstitle.contains("季调后非农就业人口"));
    }

    public synchronized boolean isGood() {
        // A "-" in either value means no comparison is possible. Otherwise both values must be
        // non-null and numeric once "%" is stripped, or parseFloat throws. Example: forecast
        // "3.5%" and current "3.5%" give 3.5 >= 3.5, which is true, so meeting the forecast counts
        // as good; a current of "3.4" gives false.
        if (getForecasevalue().equals("-") || getCurrentvalue().equals("-")) {
            return false;
        }
        float expect = Float.parseFloat(getForecasevalue().replace("%", ""));
        float actual = Float.parseFloat(getCurrentvalue().replace("%", ""));
        return actual >= expect;
    }


    public void setSpeaking(boolean isSpeaking) {
        this.isSpeaking = isSpeaking;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }


    @Override
    public String toString() {
        // The string covers the parsed news fields but leaves out idxid, clickcount, is_top,
        // keyword, url, flag, key and the push, read and speaking state.
        return "FreshNew [newsid=" + newsid + ", newstitle=" + newstitle
                + ", publishtime=" + publishtime + ", newstype=" + newstype
                + ", content=" + content + ", importantlevel="
                + importantlevel + ", country=" + country
                + ", previousvalue=" + previousvalue + ", forecasevalue="
                + forecasevalue + ", currentvalue=" + currentvalue
                + ", newsanal=" + newsanal + ", actiontype=" + actiontype
                + ", impact_duo=" + impact_duo + ", impact_kong="
                + impact_kong + ", impact_zhong=" + impact_zhong
                + ", impact_jiaoxiao=" + impact_jiaoxiao + "]";
    }


}
