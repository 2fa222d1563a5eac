/*
 * Checks the bookshelf header for a logged-in user. On the subscriptions tab the edit and push
 * actions switch the list into delete or push mode, and push mode replaces edit mode. Moving to
 * the history tab clears both modes and hides push, and the avatar ends up showing a loaded image.
 */
package com.tormeren.manhua.modules.main

import android.view.View
import android.widget.ImageView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps.find
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookshelfFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Test
    fun showsTheUsersTabsWithTheirModesAndTheAvatar() {
        UserUtils.login(Shelf.serverUser(listOf(4), mapOf(5 to 2)))
        // Waits until the user's subscription and history rows are on the device before opening
        // the shelf.
        AppDriver.waitLive(stepMs = 50) { Shelf.rows(0).isNotEmpty() && Shelf.rows(1).isNotEmpty() }
        val main = Shelf.bookshelf()
        val shelf = Shelf.shelf(main)
        val edit = shelf.findViewById<View>(R.id.iv_action_edit)
        val push = shelf.findViewById<View>(R.id.iv_action_push)

        val subscriptions = Shelf.shelfTab(main, 0).requireView()
        AppDriver.waitLive(stepMs = 50) { find(subscriptions, "少年剑道部") != null }
        edit.performClick()
        assertTrue(main.isSubscriptionEdit && find(subscriptions, "删除") != null)
        push.performClick()
        assertTrue(main.isSubscriptionPush && !main.isSubscriptionEdit)
        assertTrue(find(subscriptions, "推送") != null && find(subscriptions, "删除") == null)

        val history = Shelf.shelfTab(main, 1).requireView()
        AppDriver.waitLive(stepMs = 50) { find(history, "猫咪咖啡馆") != null }
        assertFalse(main.isSubscriptionPush || main.isSubscriptionEdit)
        // The history tab offers only edit.
        assertEquals(View.VISIBLE to View.GONE, edit.visibility to push.visibility)
        edit.performClick()
        assertTrue(main.isSubscriptionEdit && find(history, "删除") != null)

        val avatar = shelf.findViewById<ImageView>(R.id.iv_avatar)
        val placeholder = main.getDrawable(R.drawable.sakura_gray)!!.constantState
        val failed = main.getDrawable(R.drawable.img_tips_error_load_error)!!.constantState
        // Drawables are compared by constant state: the avatar must be neither the placeholder nor
        // the load-error image.
        assertTrue(AppDriver.waitLive(stepMs = 50) { avatar.drawable?.constantState.let { it != null && it != placeholder && it != failed } })
    }
}
