/*
 * Checks that TagFlowLayout wraps its children into rows with a fixed gap and that the two tag
 * view kinds draw filled and stroked backgrounds. It also checks that clicks and long clicks reach
 * the listener with the tapped child's position. The layout is measured at an exact width of 250
 * and an unbounded height, then laid out at its measured size, so child positions come straight
 * from its wrapping logic.
 */
package com.github.solvenix.tagflowlayout

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.github.solvenix.tagflowlayout.tags.ColorfulStrokeTagView
import com.github.solvenix.tagflowlayout.tags.ColorfulTagView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagFlowLayoutTest {

    @Test
    fun tagsWrapIntoRowsAndClicksReportTheirPosition() {
        val context = RuntimeEnvironment.getApplication()
        val layout = TagFlowLayout(context)
        // spacing is 8 px at the default density: 100 + 8 + 100 fits in 250, a third tag wraps
        repeat(4) { i ->
            val tag = if (i % 2 == 0) ColorfulTagView(context) else ColorfulStrokeTagView(context)
            tag.text = "tag $i"
            layout.addView(tag, ViewGroup.LayoutParams(100, 40))
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)

        val origins = (0 until 4).map { layout.getChildAt(it).let { v -> v.left to v.top } }
        // The gap applies vertically too: the second row starts at 40 + 8 = 48, and the height of
        // 88 is two rows and one gap, with none after the last row.
        assertEquals(listOf(0 to 0, 108 to 0, 0 to 48, 108 to 48), origins)
        assertEquals(88, layout.measuredHeight)

        // Reads the solid colour of a tag's GradientDrawable background.
        fun fill(i: Int) = (layout.getChildAt(i).background as GradientDrawable).color!!.defaultColor
        // A filled tag has a visible fill, while the stroked one leaves its fill transparent.
        assertNotEquals(Color.TRANSPARENT, fill(0))
        assertEquals(Color.TRANSPARENT, fill(1))

        val events = mutableListOf<String>()
        layout.setOnTagClickListener(object : OnTagClickListener {
            override fun onClick(parent: TagFlowLayout, view: View, position: Int) {
                assertSame(layout, parent)
                assertSame(layout.getChildAt(position), view)
                events += "click $position"
            }

            override fun onLongClick(parent: TagFlowLayout, view: View, position: Int) {
                events += "long $position"
            }
        })
        // A long press on tag 3 yields only a long event, with no click.
        layout.getChildAt(2).performClick()
        layout.getChildAt(3).performLongClick()
        assertEquals(listOf("click 2", "long 3"), events)
    }
}
