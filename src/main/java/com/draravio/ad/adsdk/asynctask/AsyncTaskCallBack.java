/*
 * Lets a task pass its background work and its result handling to an object the caller supplies.
 */
package com.draravio.ad.adsdk.asynctask;

public interface AsyncTaskCallBack<T> {
	 void onPostExecute(T result);
	 T ondoInBackground(Object... params);
}
