/*
 * Feedback category read from its constructor fields, plus two mutable flags; the companion
 * constants give the attachment_type values 0, 10 and 20.
 */
package com.tormeren.manhua.beans.basic

data class FeedbackCategory(
    val attachment_type: Int,
    val created_at: Int,
    val description: String,
    val id: Int,
    val keywords: String,
    val level: Int,
    val name: String,
    val pid: Int,
    val sort: Int,
    val status: Int,
    val updated_at: Int
) {
    /**
     * Body property, so equals, hashCode, toString and copy ignore it; a copy starts false.
     */
    var isChecked: Boolean = false
    /**
     * Also outside the constructor, so it is excluded from equality and reset on copy.
     */
    var uploadAttachment = false

    /**
     * 附件类型
     */
    companion object {
        /**
         * 无
         */
        const val ATTACHMENT_TYPE_NONE = 0

        /**
         * 日志
         */
        const val ATTACHMENT_TYPE_LOG = 10

        /**
         * 诊断
         */
        const val ATTACHMENT_TYPE_DIAGNOSIS = 20
    }
}
