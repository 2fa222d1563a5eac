/*
 * Holds one report record for an ad event: ad type, id, load result, cache flag, plan id, report
 * time, display time, close-click value and an image-shown flag. Load time is never set directly.
 * Callers set begin and end times, and getLoadTime derives the string from them.
 */
package com.draravio.ad.adsdk.bean;

/*
 * 上报数据
 * */
public class UploadData {
    private String ads_type;
    private String id;
    private String load_success;
    private int is_cache;
    private String planid;
    private long reporttime;
    /**
     * Has no setter and is written only by getLoadTime, so it stays null until both timestamps are
     * non-zero.
     */
    private String loadTime;
    private long beginTime;
    private long endTime;

    public String getClickClose() {
        return clickClose;
    }

    public void setClickClose(String clickClose) {
        this.clickClose = clickClose;
    }

    private String clickClose;



    /**
     * Defaults to true, so a report counts the image as shown unless setImgShow(false) is called.
     */
    private boolean isImgShow=true;
    private String displayTime;

    public String getAds_type() {
        return ads_type;
    }

    public void setAds_type(String ads_type) {
        this.ads_type = ads_type;
    }


    public String getLoad_success() {
        return load_success;
    }

    public void setLoad_success(String load_success) {
        this.load_success = load_success;
    }

    public int getIs_cache() {
        return is_cache;
    }

    public void setIs_cache(int is_cache) {
        this.is_cache = is_cache;
    }

    public String getPlan_id() {
        return planid;
    }

    public void setPlan_id(String planid) {
        this.planid = planid;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getReporttime() {
        return reporttime;
    }

    public void setReporttime(long reporttime) {
        this.reporttime = reporttime;
    }

    public boolean isImgShow() {
        return isImgShow;
    }

    public void setImgShow(boolean imgShow) {
        isImgShow = imgShow;
    }


    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    // Recomputed from begin/end times once both are set
    public String getLoadTime() {
        // For example, beginTime 1000 and endTime 1350 give "350". If either is still 0, the last
        // computed value, or null, is returned unchanged.
        if(endTime!=0&&beginTime!=0){
            loadTime=(endTime-beginTime)+"";
        }
        return loadTime;
    }



    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
