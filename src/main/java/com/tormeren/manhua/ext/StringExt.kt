/*
 * String helpers for long toasts, resolving image paths against the resource base, setting text in
 * list items and parsing query strings.
 */
package com.tormeren.manhua.ext

import android.content.Context
import android.net.UrlQuerySanitizer
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.SinApp
import com.tormeren.utils.base.SettingUtils

fun String.toast() {
    // Uses the application as its Context, so it can be called where no Context is at hand.
    Toast.makeText(SinApp.instance, this, Toast.LENGTH_LONG).show()
}

fun String.resource(): String {
    return if (this.matches(Regex("^https?://.+", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)))) {
        this
    } else if (this.matches(Regex("", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)))) {
        "http:$this"
    } else {
        SettingUtils.resourceBase.trimEnd(*charArrayOf()) + "/" + this.trimStart(*charArrayOf())
    }
}

fun String.setToTextView(holder: BaseViewHolder, resId: Int) {
    holder.getView<TextView>(resId)?.text = this
}

fun String.parseQuery(): UrlQuerySanitizer {
    // Keeps every parameter name, not only registered ones, and accepts all value characters
    // except nul. For example, "id=5&page=2" gives getValue("id") == "5".
    val urlQuerySanitizer = UrlQuerySanitizer().apply {
        allowUnregisteredParamaters = true
        unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
    }
    urlQuerySanitizer.parseQuery(this)
    return urlQuerySanitizer
}
