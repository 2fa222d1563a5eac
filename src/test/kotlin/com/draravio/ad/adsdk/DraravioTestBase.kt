package com.draravio.ad.adsdk

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.Settings
import com.nostra13.universalimageloader.core.ImageLoader
import com.sun.net.httpserver.HttpServer
import com.tormeren.stubserver.DraravioAds
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The ad stand-in on a loopback port, the setting that points the SDK at it, and a host Activity. */
abstract class DraravioTestBase {
    lateinit var server: HttpServer
    lateinit var ads: DraravioAds
    lateinit var hostController: ActivityController<Activity>
    lateinit var host: Activity
    private var previousBase: String? = null

    @Before
    fun startStandIn() {
        ads = DraravioAds()
        // Port 0 lets the OS pick a free port, and the real port is read back for the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/draravio/", ads)
        server.start()
        // Saved so stopStandIn can restore it afterwards.
        previousBase = System.getProperty("draravio.ad.base")
        System.setProperty("draravio.ad.base", "http://127.0.0.1:${server.address.port}/draravio")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // A fixed ANDROID_ID, which RsSDKInitTest expects back as device_id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "android-id-1")
        hostController = Robolectric.buildActivity(Activity::class.java).setup()
        host = hostController.get()
    }

    @After
    fun stopStandIn() {
        // The SDK objects are singletons that outlive each test. Banners, activity references and
        // the ids and key are reset so the next init starts fresh.
        RsSDK.getInstance().removeBanner(RsConfig.getInstance().banners.keys.toTypedArray())
        RsSDK.getInstance().onActivityDestroy()
        RsConfig.getInstance().apply { mAppid = -1; mKey = null; mDevid = -1 }
        // ImageLoader is a singleton too. Destroying it lets the next init configure it again,
        // which RsSDKInitTest checks through isInited.
        if (ImageLoader.getInstance().isInited) ImageLoader.getInstance().destroy()
        server.stop(0)
        // back to the setting from before (pom.xml's, the stub server), so later tests keep their routing
        val base = previousBase
        if (base != null) System.setProperty("draravio.ad.base", base) else System.clearProperty("draravio.ad.base")
    }

    /** Runs the main looper while OkHttp, UIL and AsyncTask threads work, until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        // A ten-second deadline, in nanoseconds.
        val end = System.nanoTime() + 10_000_000_000L
        while (!done()) {
            // Fails with the awaited thing's name instead of hanging the run.
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            // Worker threads post their results to the main looper. The sleep gives them time
            // between idles.
            Thread.sleep(20)
        }
    }

    fun reportsFor(posId: String) = ads.reports().filter { it["pos_id"] == posId }

    /** From now on getPlan answers [json] for every position; counts the plan requests. */
    fun answerPlans(json: String) = AtomicInteger().also { asked ->
        server.createContext("/draravio/v1/developer/getPlan") { exchange ->
            asked.incrementAndGet()
            // The server routes by longest matching prefix, so this context takes precedence over
            // "/draravio/". Registering the same path twice throws.
            val body = json.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    /** From now on reportAdData's connection drops after the headers, so a report fails with no message; counts the reports. */
    fun dropReports() = AtomicInteger().also { tried ->
        server.createContext("/draravio/v1/developer/reportAdData") { exchange ->
            tried.incrementAndGet()
            // A length of 0 means a chunked body of unknown length. Throwing before the body is
            // closed leaves the client with a broken response.
            exchange.sendResponseHeaders(200, 0)
            throw IOException("connection dropped")
        }
    }

    /** Runs the main looper for half a second, for the callback of a request the server has seen. */
    fun settle() = repeat(25) {
        // 25 rounds of 20 ms make about half a second, plus the time spent idling.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
