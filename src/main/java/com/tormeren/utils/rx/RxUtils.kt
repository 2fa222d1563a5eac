/*
 * Turns HttpResponse envelopes into plain data or errors, and sets the threads for Flowable and
 * Maybe chains.
 */
package com.tormeren.utils.rx

import com.tormeren.manhua.beans.basic.ItemsResponse
import com.tormeren.utils.http.HttpException
import com.tormeren.utils.http.HttpResponse
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A response is ok when its status is 0 (or absent) or 200. Otherwise, and when an ok response
 * lacks its data, the stream fails with HttpException carrying the server's message.
 */
private fun isOk(response: HttpResponse<*>): Boolean {
    return response.status == 0 || response.status == 200
}

private fun failure(response: HttpResponse<*>): HttpException {
    // Without a server message, the text carries the status in parentheses after the fixed prefix,
    // as in (500).
    return HttpException(response.message ?: "请求失败(${response.status})")
}

fun <T> handleResult(): FlowableTransformer<HttpResponse<T>, T> {
    return FlowableTransformer { upstream ->
        upstream.flatMap { response ->
            val data = response.data
            // Status 0 with data X emits X; status 200 with null data fails; status 404 fails
            // whatever the data.
            if (isOk(response) && data != null) Flowable.just(data) else Flowable.error<T>(failure(response))
        }
    }
}

fun <T> handleItemsResult(): FlowableTransformer<HttpResponse<T>, ItemsResponse<T>> {
    return FlowableTransformer { upstream ->
        upstream.flatMap { response ->
            val meta = response._meta
            val items = response.items
            // A list answer needs both _meta and items; if either is missing the stream fails,
            // even when the status is ok.
            if (isOk(response) && meta != null && items != null) Flowable.just(ItemsResponse(meta, items))
            else Flowable.error<ItemsResponse<T>>(failure(response))
        }
    }
}

fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> {
    return FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

fun <T> rxMaybeSchedulerHelper(): MaybeTransformer<T, T> {
    return MaybeTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
