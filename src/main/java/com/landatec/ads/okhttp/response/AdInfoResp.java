/*
 * Plain Gson target for the ad server's reply; fields are filled by name, so each field name must
 * match its JSON key exactly, and the nested Data, Advert and Space types expose read-only
 * getters.
 */
package com.landatec.ads.okhttp.response;

/**
 * The ad server's answer: {"code":0,"data":{"auction_id":..,"advert":{..},"space":{..}}}; code 0 means an ad.
 */
public class AdInfoResp {
    /**
     * Starts at -1 so a reply without a code field reads as failed, since Gson keeps field
     * initializers when it can call the no-argument constructor.
     */
    private int code = -1;
    private Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String auction_id;
        private Advert advert;
        private Space space;

        public String getAuction_id() {
            return auction_id;
        }

        public Advert getAdvert() {
            return advert;
        }

        public Space getSpace() {
            return space;
        }
    }

    public static class Advert {
        /**
         * All are kept as the strings sent; a missing key leaves its field null.
         */
        private String pic_url, pic_close_url, pv_url, click_url, landing_page_url;

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_close_url() {
            return pic_close_url;
        }

        public String getPv_url() {
            return pv_url;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getLanding_page_url() {
            return landing_page_url;
        }
    }

    public static class Space {
        //top / bottom
        private String display_position;
        //left / right
        private String close_position;
        //0-100，自上而下
        private String display_position_ratio;

        public String getDisplay_position() {
            return display_position;
        }

        public String getClose_position() {
            return close_position;
        }

        public String getDisplay_position_ratio() {
            return display_position_ratio;
        }
    }
}
