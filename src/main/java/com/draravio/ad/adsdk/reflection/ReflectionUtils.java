/*
 * Resolves a reflective Type to a Class, unwrapping generic types.
 */
package com.draravio.ad.adsdk.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils {
    /**
     * 取得类型对应的类，泛型类型取其原始类
     */
    public static Class<?> discoverType(Type type) {
        // For example, List<String> yields List.class.
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Types that are neither generic nor a Class, such as type variables, fail this cast with
        // ClassCastException.
        return (Class<?>) type;
    }
}
