/*
 * Turns a raw response string into a typed result and routes it: the stored Type picks the class
 * to parse into, and the parsed object's code decides between onNext and onError.
 */
package com.draravio.ad.adsdk.net;

import com.draravio.ad.adsdk.json.JsonUtility;
import com.draravio.ad.adsdk.reflection.ReflectionUtils;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {

    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }

    public void inProgress(float progress) {
    }

    public void onAfter(String strResult) {
        try {
            T t = (T) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType),
                    strResult);

            if (t.getCode() != 0) {
                onError(t.getCode(), t.getMsg());
            } else {
                onNext(t);
            }
        } catch (Exception e) {//解析异常
            e.printStackTrace();
            onError(-10086, "error in data");
        }
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String strMsg);
}
