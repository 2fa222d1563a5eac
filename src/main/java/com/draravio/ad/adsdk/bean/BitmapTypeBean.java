/*
 * Holds one image item: a decoded Bitmap with its image name, title, description, jump URL and a
 * meta string. Every setter except setMeta returns this, so a bean can be filled in one chained
 * expression. Getters return the stored values unchanged, and null for anything never set.
 */
package com.draravio.ad.adsdk.bean;

import android.graphics.Bitmap;

public class BitmapTypeBean {


        private String imgName;
        private String title;
        private String jumpurl;
        private String des;
        private Bitmap bitmap;
        private String meta;

        public String getMeta() {
            return meta;
        }

        /**
         * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain.
         */
        public void setMeta(String meta) {
            this.meta = meta;
        }

        public BitmapTypeBean setBitmap(Bitmap bitmap){
            this.bitmap=bitmap;
            return this;
        }

        public BitmapTypeBean setTitle(String title){
            this.title=title;
            return this;
        }

        public BitmapTypeBean setJumpurl(String jumpurl){
            this.jumpurl=jumpurl;
            return this;
        }
        public BitmapTypeBean setDes(String des){
            this.des=des;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpurl() {
            return jumpurl;
        }

        public String getDes() {
            return des;
        }

        public String getImgName() {
            return imgName;
        }

        public BitmapTypeBean setImgName(String imgName) {
            this.imgName = imgName;
            return this;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
}
