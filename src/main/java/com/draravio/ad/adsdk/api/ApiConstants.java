/*
 * Holds the endpoint URLs for fetching and reporting ad plan data, and the 5:32 banner
 * height-to-width ratio.
 */
package com.draravio.ad.adsdk.api;

public class ApiConstants {
    public static final String URL_GET_DATA = "https://api.adplan.example/v1/developer/getPlan?";
    public static final String URL_REPORT_DATA = "https://api.adplan.example/v1/developer/reportAdData?";

    //广告图宽高系数
    public static final int HF_HEI = 5;
    public static final int HF_WID = 32;
}
