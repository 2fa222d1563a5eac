/*
 * Tests the rxbinding observables for SlidingPaneLayout. panelOpens emits the current open state
 * and then each change, panelSlides emits each slide offset, and open() is a consumer that opens
 * or closes the pane. A real activity hosts the layout, and the slide animation is driven by
 * stepping the main looper and calling computeScroll.
 */
package com.jakewharton.rxbinding3.slidingpanelayout

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxSlidingPaneLayoutTest {

    private lateinit var layout: SlidingPaneLayout

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a 200 px pane beside a full-width one: the second slides over the first
        layout = SlidingPaneLayout(activity)
        layout.addView(View(activity), SlidingPaneLayout.LayoutParams(200, MATCH_PARENT))
        layout.addView(View(activity), SlidingPaneLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        activity.setContentView(layout)
        // Idling lays out the panes before any test uses them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the pane's slide animation run to its end, frame by frame. */
    private fun settle() {
        // Sixty 20 ms steps cover 1.2 s of looper time. computeScroll advances the settling slide
        // at each step, and the final idle runs whatever is left.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            layout.computeScroll()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun panelOpensEmitsTheStateThenEachOpenAndCloseUntilDisposed() {
        // The first value is the state at subscription, false because the pane starts closed.
        val opens = layout.panelOpens().test()
        layout.open().accept(true)
        settle()
        layout.open().accept(false)
        settle()
        opens.assertValues(false, true, false)

        opens.dispose()
        // Disposing clears the layout's slide listener, read here by its private field name.
        assertNull(ReflectionHelpers.getField(layout, "mPanelSlideListener"))
    }

    @Test
    fun panelSlidesEmitsEachOffset() {
        val slides = layout.panelSlides().test()
        layout.open().accept(true)
        settle()
        // The last offset is 1 for a fully open pane, and the offsets only grow on the way there.
        assertEquals(1f, slides.values().last(), 0f)
        assertTrue(slides.values().size > 1 && slides.values().zipWithNext().all { (a, b) -> a <= b })
    }
}
