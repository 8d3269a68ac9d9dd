/*
 * Holds one live news response as parsed by Gson. It carries a refresh number, start and end
 * strings, a code, a timestamp, a message, the list of live items under the "data" key, and a
 * nested Keyword with three strings. getList returns that list as held, so callers share it with
 * this object.
 */
package com.fx678.finance.forex.m132.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsFlashLive implements Serializable{

    public int refresh ;
    public String nfpstart ;
    public String nfpend ;
    public String code;
    public String timestamp;
    /**
     * Pins the JSON key to "data", so renaming the field does not change parsing.
     */
    @SerializedName("data")
    public List<NewsLive> data;

    public String msg;

    public Keyword keyword;

    /**
     * Also Serializable, since the outer object keeps it in a non-transient field.
     */
    public static class Keyword implements Serializable{
        public String NF03;
        public String NF04;
        public String NF05;

        public String getNF03() {
            return NF03;
        }

        public void setNF03(String NF03) {
            this.NF03 = NF03;
        }

        public String getNF04() {
            return NF04;
        }

        public void setNF04(String NF04) {
            this.NF04 = NF04;
        }

        public String getNF05() {
            return NF05;
        }

        public void setNF05(String NF05) {
            this.NF05 = NF05;
        }

        @Override
        public String toString() {
            return "Keyword{" +
                    "NF03='" + NF03 + '\'' +
                    ", NF04='" + NF04 + '\'' +
                    ", NF05='" + NF05 + '\'' +
                    '}';
        }
    }

    public List<NewsLive> getList() {
        return data;
    }

    public Keyword getKeyword() {
        return keyword;
    }

    public void setKeyword(Keyword keyword) {
        this.keyword = keyword;
    }
}
