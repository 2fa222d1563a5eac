/*
 * Turns a JSON string into an object of the given class with a fresh Gson.
 */
package com.draravio.ad.adsdk.json;

import com.google.gson.Gson;

public class JsonUtility {
    /**
     * 把 json 字符串解析成指定类型的对象
     */
    public static Object createStrongObjectFromJSON(Class<?> type, String json) {
        return new Gson().fromJson(json, type);
    }
}
