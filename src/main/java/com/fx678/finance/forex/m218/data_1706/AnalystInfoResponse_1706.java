/*
 * Models an analyst detail reply: a numeric code, msg and timestamp strings, and one DataBean that
 * carries profile fields plus two lists, product and product_ask. Every value is reached only
 * through getters and setters, which store and return the given object or reference without
 * copying or checking it. A List passed in or handed out is therefore the same instance the bean
 * holds. Nothing is computed here; fields never set keep Java defaults, which are 0 for code and
 * null for every String, object and list.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * Description : 领导者详情 数据
 */
public class AnalystInfoResponse_1706 {

    /**
     * Plain int, so a reply that never sets it reads as 0, the same value as an explicit 0.
     */
    private int code;
    private String msg;
    private String timestamp;
    /**
     * A single object rather than a list; it stays null until setData is called, so callers must
     * check it before reading any profile field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every profile value is held as a String, including ones that look numeric such as stars,
     * rank and click, so callers parse them themselves and must handle null or non-numeric text.
     */
    public static class DataBean {

        private String anal_id;
        private String mon_price;
        /**
         * Capitalised unlike the other fields; its accessors are getUsername and setUsername.
         */
        private String Username;
        private String real_name;
        private String image;
        private String anal_type;
        private String introduction;
        private String type_id;
        private String typelist;
        private String login_time;
        private String end_time;
        private String recommend;
        private String stars;
        private String rank;
        private String favour;
        private String online;
        private String click;
        private String collect_strategy;
        private String collect_ask;
        /**
         * Both lists start null and may also arrive empty, so any loop over them needs a null
         * check first.
         */
        private List<ProductBean> product;
        private List<ProductAskBean> product_ask;

        public String getAnal_id() {
            return anal_id;
        }

        public void setAnal_id(String anal_id) {
            this.anal_id = anal_id;
        }

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            // The parameter is lowercase username, a different identifier from the field Username,
            // so this plain assignment writes the field without needing this.
            Username = username;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public void setAnal_type(String anal_type) {
            this.anal_type = anal_type;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getTypelist() {
            return typelist;
        }

        public void setTypelist(String typelist) {
            this.typelist = typelist;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getCollect_strategy() {
            return collect_strategy;
        }

        public void setCollect_strategy(String collect_strategy) {
            this.collect_strategy = collect_strategy;
        }

        public String getCollect_ask() {
            return collect_ask;
        }

        public void setCollect_ask(String collect_ask) {
            this.collect_ask = collect_ask;
        }

        /**
         * Returns the held list itself, so adding or removing entries through the result changes
         * this bean.
         */
        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public List<ProductAskBean> getProduct_ask() {
            return product_ask;
        }

        public void setProduct_ask(List<ProductAskBean> product_ask) {
            this.product_ask = product_ask;
        }

        /**
         * Concatenates every field into one line under the label LiveListItem, and null values
         * print as the word null. Each list prints through its elements' own toString, so
         * ProductBean entries show type_id and name, while ProductAskBean entries, which have no
         * override, show Object's default class-and-hash form. Example: anal_id "7" with an empty
         * product list yields text starting LiveListItem{anal_id='7' and containing product=[].
         */
        @Override
        public String toString() {
            return "LiveListItem{" +
                    "anal_id='" + anal_id + '\'' +
                    ", mon_price='" + mon_price + '\'' +
                    ", Username='" + Username + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", image='" + image + '\'' +
                    ", anal_type='" + anal_type + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", type_id='" + type_id + '\'' +
                    ", typelist='" + typelist + '\'' +
                    ", login_time='" + login_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", stars='" + stars + '\'' +
                    ", rank='" + rank + '\'' +
                    ", favour='" + favour + '\'' +
                    ", online='" + online + '\'' +
                    ", click='" + click + '\'' +
                    ", collect_strategy='" + collect_strategy + '\'' +
                    ", collect_ask='" + collect_ask + '\'' +
                    ", product=" + product +
                    ", product_ask=" + product_ask +
                    '}';
        }

        /**
         * Carries a type_id and name pair as Strings; it keeps the implicit no-argument
         * constructor, so it can be built empty and filled through setters.
         */
        public static class ProductBean {

            private String type_id;
            private String name;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Example: type_id "3" and name "Gold" print as ProductBean{type_id='3', name='Gold'},
             * which is the text that appears for each entry inside the outer toString.
             */
            @Override
            public String toString() {
                return "ProductBean{" +
                        "type_id='" + type_id + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }

        /**
         * Same two fields as ProductBean but with no toString override.
         */
        public static class ProductAskBean {

            private String type_id;
            private String name;

            /**
             * Declaring this constructor removes the implicit no-argument one, so direct
             * construction must pass both values; either may be null, since nothing checks them.
             */
            public ProductAskBean(String type_id, String name) {
                this.type_id = type_id;
                this.name = name;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
