package com.landatec.ads.view

import android.os.Looper
import com.landatec.ads.okhttp.AdHttpClient
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.tormeren.stubserver.LandatecAds
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The ad server stand-in on a loopback port of its own, with the SDK pointed at it. */
class LandatecStandIn(handler: HttpHandler = LandatecAds()) {
    val ads = handler as? LandatecAds
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/landatec/", handler)
        start()
    }

    init {
        System.setProperty(AdHttpClient.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}/landatec")
    }

    fun stop() {
        System.clearProperty(AdHttpClient.SERVER_PROPERTY)
        server.stop(0)
    }
}

/** Runs the main looper's due work (no clock advance) until the condition holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
