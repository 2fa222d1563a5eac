/*
 * Holds one call's status code, its body or error text, and an extra object.
 */
package com.draravio.ad.adsdk.net.net;

public class HttpCallResult {
	public int state;
	public String result;
	public Object objReturnProperty;
}
