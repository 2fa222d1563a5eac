// Stand-in for com.tanwan.commomutils.TUtil (not served): a new instance of the i-th type
// argument of the object's generic superclass.
package com.tanwan.commomutils;

import java.lang.reflect.ParameterizedType;

public class TUtil {
    public static <T> T getT(Object o, int i) {
        try {
            Class<T> type = (Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i];
            return type.newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(e);
        }
    }
}
