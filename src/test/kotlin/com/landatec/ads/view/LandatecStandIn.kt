package com.landatec.ads.view

import android.os.Looper
import com.landatec.ads.okhttp.AdHttpClient
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.tormeren.stubserver.LandatecAds
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * The ad server stand-in on a loopback port of its own, with the SDK pointed at it; a [handler], if
 * given, answers in place of [ads].
 */
class LandatecStandIn(handler: HttpHandler? = null) {
    val ads = LandatecAds()
    /**
     * Read during construction, before init overwrites the property, so stop can restore the
     * earlier value.
     */
    private val previous: String? = System.getProperty(AdHttpClient.SERVER_PROPERTY)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/landatec/", handler ?: ads)
        start()
    }

    init {
        System.setProperty(AdHttpClient.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}/landatec")
    }

    /** Stops the server and gives the SDK back the setting from before (pom.xml's, the stub server). */
    fun stop() {
        // When nothing was set before, the property is cleared rather than left pointing at a
        // server that has stopped.
        if (previous != null) System.setProperty(AdHttpClient.SERVER_PROPERTY, previous)
        else System.clearProperty(AdHttpClient.SERVER_PROPERTY)
        server.stop(0)
    }
}

/** Runs the main looper's due work (no clock advance) until the condition holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    // Ten seconds of real time, after which the test fails with the name of what it waited for.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
