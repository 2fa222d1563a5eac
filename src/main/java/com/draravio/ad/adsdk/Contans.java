/*
 * Holds the fixed names the SDK uses for its storage folder, its serial file and preference key,
 * and the manifest metadata keys it reads.
 */
package com.draravio.ad.adsdk;

/**
 * 存放常量的类
 */
public class Contans {

    public static final String RUISHAADFILES="draravioAdFiles";//存放文件的默认文件夹名字
    public static final String UNISTR="unistr";//存放唯一序列号的文件名字
    public static final String RSAPPID="RSAPPID";//在清单文件里存放的应用id的名字
    public static final String RSKEY="RSKEY";//在清单文件里存放的应用key的名字
    public static String RSDEVID="RSDEVID";//在清单文件里存放的客户id的名字

}
