/*
 * Checks what RsSDK.init leaves in RsConfig: the app id, key and developer id, the Android id set
 * by DraravioTestBase, and a 32-character random id kept across restarts and storage changes. It
 * also checks that the common parameters are signed with an MD5 token.
 */
package com.draravio.ad.adsdk

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Environment
import com.nostra13.universalimageloader.core.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RsSDKInitTest : DraravioTestBase() {

    /**
     * Hex of the MD5 digest, zero-padded to 32 characters so leading zero bytes are kept.
     */
    private fun md5(s: String) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun initReadsTheManifestKeepsTheIdsAndSignsTheCommonParameters() {
        RsSDK.getInstance().init(host, "3004")
        val config = RsConfig.getInstance()
        assertEquals(1001, config.mAppid)
        assertEquals("rs-app-key", config.mKey)
        assertEquals(2001, config.mDevid)
        assertEquals("android-id-1", config.device_id)
        val uniStr = config.uniStr
        assertEquals(32, uniStr.length)
        assertTrue(ImageLoader.getInstance().isInited)

        // Destroying and initialising again must reuse the stored random id, not draw a new one.
        RsSDK.getInstance().onActivityDestroy()
        RsSDK.getInstance().init(host, "3004")
        assertEquals("the random id is kept", uniStr, config.uniStr)

        val params = config.commomParams
        assertEquals("2001", params["user_id"])
        assertEquals("1001", params["app_id"])
        assertEquals("android-id-1", params["device_id"])
        assertEquals(uniStr, params["unistr"])
        // The token is the MD5 of the developer id, the key and the same timestamp joined by #,
        // that is "2001#rs-app-key#" followed by the timestamp value.
        assertEquals(md5("2001#rs-app-key#" + params["timestamp"]), params["token"])
    }

    @Test
    fun commonParametersFollowTheSdkInfoSetLater() {
        RsSDK.getInstance().init(host, "0")
        // Read once before setSDKInfo, so the second read shows that the parameters are rebuilt
        // from the new ids and not cached.
        RsConfig.getInstance().commomParams
        RsSDK.getInstance().setSDKInfo(host, 1002, "other-key", 2002)
        val params = RsConfig.getInstance().commomParams
        assertEquals("1002", params["app_id"])
        assertEquals(md5("2002#other-key#" + params["timestamp"]), params["token"])
    }

    @Test
    fun theSerialStaysTheSameWhenStorageBecomesWritableLater() {
        // the first launch cannot write the serial's file (no storage yet), the preference keeps it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        RsSDK.getInstance().init(host, "0")
        val uniStr = RsConfig.getInstance().uniStr
        // Mounted storage and granted permissions together stand for a later point where the id
        // can finally be written; the id must not change then.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        RsSDK.getInstance().onRequestPermissionsResult(99, arrayOf(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                IntArray(3) { PackageManager.PERMISSION_GRANTED })
        assertEquals(uniStr, RsConfig.getInstance().uniStr)
    }
}
