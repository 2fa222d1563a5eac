/*
 * Throws an IllegalArgumentException with the given message, so a call never returns normally.
 */
package com.draravio.ad.adsdk.net.exception;

public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
