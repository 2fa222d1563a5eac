package com.tormeren.manhua.widgets

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A text shown closed, in its first COLLAPSED_LINES lines; when it is longer, a tap opens or
 * closes it.
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var mWidth = 0
    private var mText = ""
    private var mExpanded = false

    init {
        setOnClickListener {
            // Only reachable while clickable, which update allows only for texts longer than
            // COLLAPSED_LINES.
            mExpanded = !mExpanded
            update()
        }
    }

    /**
     * The width the text is laid out in; 0 (row not laid out yet) means the view's own width.
     */
    fun initWidth(width: Int) {
        mWidth = width
    }

    fun setCloseText(text: String?) {
        // Null becomes empty, and a new text always starts closed.
        mText = text ?: ""
        mExpanded = false
        update()
    }

    private fun update() {
        // Padding is subtracted because StaticLayout wraps at the text width. For example, 720
        // wide with 16 and 16 padding gives 688.
        val width = (if (mWidth > 0) mWidth else getWidth()) - paddingLeft - paddingRight
        // Before any layout the line count is unknown, so the text stays tappable.
        @Suppress("DEPRECATION")
        val lineCount = if (width > 0) {
            // Uses the view's own paint, so text size and font match what is drawn. Spacing is 1x
            // plus 0 with no extra padding.
            StaticLayout(mText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).lineCount
        } else {
            Int.MAX_VALUE
        }
        isClickable = lineCount > COLLAPSED_LINES
        text = mText
        if (mExpanded || lineCount <= COLLAPSED_LINES) {
            maxLines = Int.MAX_VALUE
            ellipsize = null
        } else {
            maxLines = COLLAPSED_LINES
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    companion object {
        const val COLLAPSED_LINES = 3
    }
}
