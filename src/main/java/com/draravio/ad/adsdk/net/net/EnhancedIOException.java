/*
 * IOException that can also carry an error code, the offending argument and that argument's
 * parameter name. Several constructors cover different mixes of message, cause and these extras.
 */
package com.draravio.ad.adsdk.net.net;

import java.io.IOException;

/**
 * 带错误码和出错参数的 IOException
 */
public class EnhancedIOException extends IOException {
    /**
     * Constructors that take no code leave it at UNSPECIFIED, so getCode returns that value for
     * them.
     */
    private String code = "UNSPECIFIED";
    private Object arg;
    private String paramName;

    public EnhancedIOException() {
        super();
    }

    public EnhancedIOException(String message) {
        super(message);
    }

    public EnhancedIOException(String message, Object arg, String paramName) {
        super(message);
        this.arg = arg;
        this.paramName = paramName;
    }

    public EnhancedIOException(String message, String code, Object arg, String paramName) {
        // Delegates first so message, arg and paramName are set, then overwrites the default code.
        this(message, arg, paramName);
        this.code = code;
    }

    public EnhancedIOException(Exception cause) {
        super(cause);
    }

    public EnhancedIOException(String message, Exception cause) {
        super(message, cause);
    }

    public EnhancedIOException(String message, Exception cause, String code, Object arg, String paramName) {
        super(message, cause);
        this.code = code;
        this.arg = arg;
        this.paramName = paramName;
    }

    public String getCode() {
        return code;
    }
}
