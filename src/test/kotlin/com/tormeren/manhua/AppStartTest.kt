package com.tormeren.manhua

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.MD5Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppStartTest {

    @Test
    fun manifestAndResourcesLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.tormeren.qinqinmh2", app.packageName)
        assertEquals("Qinqin Manhua", app.getString(R.string.app_name))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.encode("abc"))
    }
}
