/*
 * Response envelope holding status, message, metadata and a payload in data or items.
 */
package com.tormeren.utils.http

import com.tormeren.manhua.beans.basic.Meta

class HttpResponse<T> {

    var _meta: Meta? = null

    var status: Int = 0

    var message: String? = null

    var data: T? = null

    var items: T? = null
}
