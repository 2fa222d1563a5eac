/*
 * Plain data holder for a splash response envelope, whose data list carries entries of the nested
 * Data type.
 */
package com.tormeren.manhua.beans.app

data class Splash(
    var code: Int, var message: String, var ttl: Int, var ver: String, var data: List<Data>
) {
    data class Data(
        var id: Int,
        var type: Int,
        var animate: Int,
        var duration: Int,
        var start_time: Int,
        var end_time: Int,
        var thumb: String,
        var hash: String,
        var times: Int,
        var skip: Int,
        var uri: String,
    )
}
