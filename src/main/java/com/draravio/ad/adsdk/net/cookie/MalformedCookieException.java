/*
 * A distinct error type whose constructors each forward their arguments unchanged to
 * EnhancedIOException. Its only own behaviour is in getCode, which replaces the parent's
 * placeholder code with a default specific to this type.
 */
package com.draravio.ad.adsdk.net.cookie;

import com.draravio.ad.adsdk.net.net.EnhancedIOException;

public class MalformedCookieException extends EnhancedIOException
{

	public MalformedCookieException()
	{
		super();
	}

	public MalformedCookieException(String message)
	{
		super(message);
	}

	public MalformedCookieException(String message, Object arg, String paramName)
	{
		super(message, arg, paramName);
	}

	public MalformedCookieException(String message, String code, Object arg, String paramName)
	{
		super(message, code, arg, paramName);
	}

	public MalformedCookieException(Exception cause)
	{
		super(cause);
	}

	public MalformedCookieException(String message, Exception cause)
	{
		super(message, cause);
	}

	public MalformedCookieException(String message, Exception cause, String code, Object arg, String paramName)
	{
		super(message, cause, code, arg, paramName);
	}

	@Override
	public String getCode()
	{
		// A parent code of "UNSPECIFIED" comes back as "SBCL_0000". Any other code, such as "X1",
		// is returned unchanged.
		return super.getCode().equals("UNSPECIFIED") ? "SBCL_0000" : super.getCode();
	}

}
