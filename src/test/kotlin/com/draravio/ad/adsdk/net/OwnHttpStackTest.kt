/*
 * Exercises the SDK's network layer against the local server held by DraravioTestBase. It covers
 * TwHttpUtils and GetBuilder requests delivered to a Callback subclass, RsGsonCallBack's handling
 * of bodies that are not plans and of failures, and HeaderUtils on a plain HttpURLConnection.
 * Answers arrive off the test thread, so each test fires its requests and then polls the
 * callback's fields with waitFor. What the server recorded is read back through reportsFor, keyed
 * by pos_id.
 */
package com.draravio.ad.adsdk.net

import android.app.Application
import com.draravio.ad.adsdk.DraravioTestBase
import com.draravio.ad.adsdk.RsSDK
import com.draravio.ad.adsdk.bean.CommomResponse
import com.draravio.ad.adsdk.callback.RsGsonCallBack
import com.draravio.ad.adsdk.net.net.Header
import com.draravio.ad.adsdk.net.net.HeaderUtils
import com.tanwan.httplibs.OkHttpUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OwnHttpStackTest : DraravioTestBase() {

    /**
     * Records the outcome of one request. code stays null until either callback runs, which is
     * what each waitFor polls; it then holds 0 for a parsed answer or the error code passed to
     * onError.
     */
    private class Result : Callback<CommomResponse>(CommomResponse::class.java) {
        var plan: CommomResponse? = null
        var code: Int? = null
        override fun onNext(t: CommomResponse) {
            plan = t
            // 0 marks success, so one field tells an answered request apart from an error.
            code = 0
        }

        override fun onError(code: Int, strMsg: String) {
            this.code = code
        }
    }

    @Test
    fun twHttpUtilsFetchesAPlanAndReports() {
        RsSDK.getInstance().init(host, "0")
        val plan = Result()
        TwHttpUtils.getInstance().dataUrl.addParams("pos_id", "3001").build().execute(plan)
        waitFor("the plan") { plan.code != null }
        assertEquals("1", plan.plan!!.data.plan_data[0].ads_type)

        val report = Result()
        TwHttpUtils.getInstance().reportUrl.addParams("pos_id", "3006").addParams("plan_id", "106").build().execute(report)
        waitFor("the report's answer") { report.code != null }
        assertEquals(0, report.code)
        assertEquals("106", reportsFor("3006")[0]["plan_id"])
        // user_id is asserted although the builder only added pos_id and plan_id, so the request
        // path itself supplies it.
        assertEquals("2001", reportsFor("3006")[0]["user_id"])

        val unknown = Result()
        // A pos_id the server has no plan for ends in onError with code 1, not in an onNext
        // carrying an empty answer.
        TwHttpUtils.getInstance().dataUrl.addParams("pos_id", "9999").build().execute(unknown)
        waitFor("the error") { unknown.code != null }
        assertEquals(1, unknown.code)
    }

    @Test
    fun aModelNameWithASpaceAndABodyWithoutLengthGoThroughWhole() {
        // The model is set before anything is sent, so the report's device_model carries a value
        // with a space, which must arrive whole as "Pixel XL".
        ShadowBuild.setModel("Pixel XL")
        RsSDK.getInstance().init(host, "0")
        val report = Result()
        TwHttpUtils.getInstance().reportUrl.addParams("pos_id", "3006").addParams("plan_id", "106").build().execute(report)
        waitFor("the report's answer") { report.code != null }
        assertEquals(0, report.code)
        assertEquals("Pixel XL", reportsFor("3006")[0]["device_model"])

        // a pretty-printed answer sent in chunks, with no Content-Length
        server.createContext("/chunked/") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write("{\"code\": 0,\n \"msg\": \"ok\"}\n".toByteArray()) }
        }
        val answer = Result()
        // The URL already ends in "?", so addParams appends the query directly; the /chunked/
        // context answers any path below it.
        GetBuilder("http://127.0.0.1:${server.address.port}/chunked/getPlan?").addParams("pos_id", "3001").build().execute(answer)
        waitFor("the answer") { answer.code != null }
        assertEquals(0, answer.code)
        // msg "ok" shows the whole multi-line chunked body was read, not just the part up to its
        // first newline.
        assertEquals("ok", answer.plan!!.msg)
    }

    /**
     * Collects RsGsonCallBack outcomes: plan holds a parsed success and errors holds every error
     * code in arrival order, so a count can show exactly one error was raised.
     */
    private class Answer : RsGsonCallBack<CommomResponse>() {
        var plan: CommomResponse? = null
        val errors = mutableListOf<String?>()
        override fun onResponseSucc(response: CommomResponse) {
            plan = response
        }

        override fun onResponseError(errorCode: String?, id: Int) {
            errors.add(errorCode)
        }
    }

    @Test
    fun rsGsonCallBackReportsAPageThatIsNoPlanAndAFailureWithoutMessage() {
        server.createContext("/page/") { exchange ->
            val body = "<html>maintenance</html>".toByteArray()
            // The page sends status 200 with a proper Content-Length, so only the HTML body can
            // make the callback fail.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        RsSDK.getInstance().init(host, "0")
        val page = Answer()
        OkHttpUtils.get().url("http://127.0.0.1:${server.address.port}/page/getPlan").addParams("pos_id", "3001").build().execute(page)
        waitFor("the error") { page.errors.isNotEmpty() }
        // The maintenance page yields an error and no plan.
        assertNull(page.plan)

        val failed = Answer()
        // The call is only built, never executed, and IOException() has a null message; onError
        // must still record exactly one error instead of failing on the missing text.
        failed.onError(OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1/").build()), IOException(), 0)
        assertEquals(1, failed.errors.size)
    }

    @Test
    fun headerUtilsSetsAndReadsHeadersOfAConnection() {
        val connection = URL("http://127.0.0.1:${server.address.port}/draravio/v1/developer/getPlan?pos_id=3001")
            .openConnection() as HttpURLConnection
        val header = Header()
        header.add("X-Trace", "t1")
        // Headers are set before the connection is opened, while request properties can still be
        // changed.
        HeaderUtils.setHeaders(connection, header)
        assertEquals("t1", connection.getRequestProperty("X-Trace"))

        // Reading responseCode sends the request, after which the response headers can be
        // extracted.
        assertEquals(200, connection.responseCode)
        // Keys are lowercased so the lookup does not depend on the case the server used for header
        // names.
        val received = HeaderUtils.extractHeaders(connection).associate { it.key.lowercase() to it.value }
        assertEquals("application/json", received["content-type"])
    }
}
