/*
 * Gson-mapped analyst record whose JSON keys differ from its field names; the answer and strategy
 * analyst records extend it. The collected and clicked states are string flags, where an empty
 * string means off and "1" means on. The type names and type ids can arrive under either of two
 * keys, and the getters choose between them.
 */
package com.fx678.finance.forex.m218.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analyst implements Serializable {
    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("real_name")
    public String analystName;
    @SerializedName("Username")
    public String nickName;
    @SerializedName("image")
    public String image;
    @SerializedName("introduction")
    public String introduce;
    @SerializedName("typelist")
    public String typeList;
    @SerializedName("typelistID")
    public String typeIdList;
    @SerializedName("types")
    public String typeList2;
    @SerializedName("type_id")
    public String typeIdList2;
    @SerializedName("type")
    public String type;   //0: 答疑，1:指导
    @SerializedName("click_count")
    public String clickCount;
    @SerializedName("counts")
    public String commentCount;
    @SerializedName("visit_count")
    public String visitCount;
    @SerializedName("coll")
    public String coll;
    @SerializedName("collect_id")
    public String collectId;  //收藏ID
    @SerializedName("cli")
    public String cli;

    public boolean isCollected() {
        // coll must be non-null here. Any non-empty value counts as collected, not only "1".
        return !coll.equals("");
    }

    public void setCollect(boolean collected) {
        if (collected) {
            coll = "1";
        } else {
            coll = "";
        }
    }

    public boolean isClicked() {
        return !cli.equals("");
    }

    public void setClicked(boolean clicked) {
        // The method acts only on a real change of state, so setting the same state twice does not
        // move the count twice. For example, clickCount "7" becomes "8" on clicking and "7" again
        // on unclicking; a non-numeric count makes parseInt throw NumberFormatException.
        if (isClicked() != clicked) {
            if (clicked) {
                cli = "1";
                if (clickCount != null) {
                    clickCount = "" + (Integer.parseInt(clickCount) + 1);
                }
            }else {
                cli = "";
                if (clickCount != null) {
                    clickCount = ""+(Integer.parseInt(clickCount) - 1);
                }
            }
        }
    }

    public String getTypeId() {
        // Prefers typelistID, then type_id, then an empty string, so the result is never null.
        return typeIdList == null ? typeIdList2 == null ? "" : typeIdList2 : typeIdList;
    }

    public String getTypeName() {
        return typeList == null ? typeList2 == null ? "" : typeList2 :typeList;
    }
}
