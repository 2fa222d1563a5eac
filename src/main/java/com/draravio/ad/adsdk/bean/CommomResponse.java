/*
 * Model for the plan answer: BaseData's code and msg, then data holding a list of plans. Each plan
 * has an ads type, a click URL, a display time and two lists of materials. No field has a setter
 * or a constructor argument, so the fields keep their null defaults unless a reflection-based
 * parser fills them by field name.
 */
package com.draravio.ad.adsdk.bean;

import com.draravio.ad.adsdk.net.BaseData;

import java.util.List;

/**
 * getPlan 接口返回的数据
 */
public class CommomResponse extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * True when the answer holds data with a first plan that has a material: the ad views show
     * only that plan's first material.
     */
    public boolean hasMaterial() {
        // Each check guards the next: for example, an empty plan_data stops at size() > 0, so
        // get(0) is never reached.
        return data != null && data.plan_data != null && data.plan_data.size() > 0 &&
                data.plan_data.get(0).material_list != null && data.plan_data.get(0).material_list.size() > 0;
    }

    public static class Data {
        private List<Plan> plan_data;

        public List<Plan> getPlan_data() {
            return plan_data;
        }
    }

    public static class Plan {
        private String plan_id;
        private String ads_type;
        private String click_url;
        /**
         * Kept as a string; BaseScreenDialogFragment reads it as whole seconds and falls back to 5
         * when it is empty or not all digits.
         */
        private String display_time;
        private List<Material> material_list;
        private List<Material> next_material_list;

        public String getPlan_id() {
            return plan_id;
        }

        public String getAds_type() {
            return ads_type;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getDisplay_time() {
            return display_time;
        }

        public List<Material> getMaterial_list() {
            return material_list;
        }

        public List<Material> getNext_material_list() {
            return next_material_list;
        }
    }

    public static class Material {
        private String id;
        private String url;
        private String title;
        private String description;
        /**
         * Held as a raw Object, so its shape is whatever the parser produced for that key.
         */
        private Object meta;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Object getMeta() {
            return meta;
        }
    }
}
