/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.draravio.ad.adsdk.net.exception;

/**
 * 读取网络数据出错
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
