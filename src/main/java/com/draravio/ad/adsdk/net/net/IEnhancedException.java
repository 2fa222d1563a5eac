/*
 * Describes an exception carrying a data object, its origin class and method, a code and a cause.
 */
package com.draravio.ad.adsdk.net.net;

public interface IEnhancedException {
	public Object getDataObject();
	public void removeDataObject();
	public String getOriginClass();
	public String getOriginMethod();
	public String getCode();
	public Exception getCausalException();
}
