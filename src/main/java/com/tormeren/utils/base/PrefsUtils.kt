/*
 * Keeps one process-wide instance wrapping a single named SharedPreferences file, which init
 * creates along with its one Editor before any other call. Getters read straight from the
 * preferences, while each setter stages a value on the shared editor, commits at once and returns
 * the same instance so calls can be chained. Arbitrary objects are stored by Java serialization:
 * the bytes are Base64-encoded into a string on write and decoded and deserialized on read.
 */
package com.tormeren.utils.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

class PrefsUtils   //private constructor, instances are created by init
private constructor() {
    // All three fields stay null until init fills them, so any getter or setter called earlier
    // fails with a NullPointerException at the !! dereference.
    var prefs: SharedPreferences? = null
    // One Editor is reused by every write; init creates it once rather than each put calling
    // edit().
    var editor: SharedPreferences.Editor? = null
    var context: Context? = null

    val all: Map<String, *>
        get() = prefs!!.all

    fun getBoolean(key: String, defaultVal: Boolean): Boolean {
        return this.prefs!!.getBoolean(key, defaultVal)
    }

    fun getBoolean(key: String): Boolean {
        return this.prefs!!.getBoolean(key, false)
    }

    fun getString(key: String, defaultVal: String): String? {
        return this.prefs!!.getString(key, defaultVal)
    }

    fun getString(key: String): String? {
        return this.prefs!!.getString(key, null)
    }

    fun getInt(key: String, defaultVal: Int): Int {
        return this.prefs!!.getInt(key, defaultVal)
    }

    // An absent key and a stored 0 both give 0, so exists tells them apart; the other one-argument
    // getters behave the same with false, 0f, 0 and null.
    fun getInt(key: String): Int {
        return this.prefs!!.getInt(key, 0)
    }

    fun getFloat(key: String, defaultVal: Float): Float {
        return this.prefs!!.getFloat(key, defaultVal)
    }

    fun getFloat(key: String): Float {
        return this.prefs!!.getFloat(key, 0f)
    }

    fun getLong(key: String, defaultVal: Long): Long {
        return this.prefs!!.getLong(key, defaultVal)
    }

    fun getLong(key: String): Long {
        return this.prefs!!.getLong(key, 0)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun getStringSet(key: String, defaultVal: Set<String>): Set<String>? {
        return this.prefs!!.getStringSet(key, defaultVal)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun getStringSet(key: String): Set<String>? {
        return this.prefs!!.getStringSet(key, null)
    }

    //SharedPreferences contains or no
    fun exists(key: String): Boolean {
        return prefs!!.contains(key)
    }

    //put String
    fun putString(key: String, value: String): PrefsUtils {
        editor!!.putString(key, value)
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is discarded.
        editor!!.commit()
        return this
    }

    //put int
    fun putInt(key: String, value: Int): PrefsUtils {
        editor!!.putInt(key, value)
        editor!!.commit()
        return this
    }

    //put float
    fun putFloat(key: String, value: Float): PrefsUtils {
        editor!!.putFloat(key, value)
        editor!!.commit()
        return this
    }

    //put long
    fun putLong(key: String, value: Long): PrefsUtils {
        editor!!.putLong(key, value)
        editor!!.commit()
        return this
    }

    //put boolean
    fun putBoolean(key: String, value: Boolean): PrefsUtils {
        editor!!.putBoolean(key, value)
        editor!!.commit()
        return this
    }

    // Each put already commits, so this only flushes changes staged on the editor by some other
    // route.
    fun commit() {
        this.editor!!.commit()
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun putStringSet(key: String, value: Set<String>): PrefsUtils {
        editor!!.putStringSet(key, value)
        editor!!.commit()
        return this
    }

    //put object
    fun putObject(key: String, `object`: Any) {
        val arrayOutputStream = ByteArrayOutputStream()
        var toObjectStream: ObjectOutputStream? = null
        try {
            toObjectStream = ObjectOutputStream(arrayOutputStream)
            toObjectStream.writeObject(`object`)
            // DEFAULT inserts line breaks, which the matching DEFAULT decode in getObject accepts.
            val base64 = Base64.encode(arrayOutputStream.toByteArray(), Base64.DEFAULT)
            val objectVal = String(base64, charset("UTF-8"))
            editor!!.putString(key, objectVal)
            editor!!.commit()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                arrayOutputStream.close()
                toObjectStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    //get object
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        // Returns null when the key is absent or deserialization fails; the cast below is
        // unchecked, so a different stored type surfaces as ClassCastException where the caller
        // uses the result.
        if (prefs!!.contains(key)) {
            val objectVal = prefs!!.getString(key, null)
            // A stored string that is not valid Base64 makes decode throw
            // IllegalArgumentException, which none of the catches below handle.
            val buffer = Base64.decode(objectVal, Base64.DEFAULT)
            val arrayInputStream = ByteArrayInputStream(buffer)
            var inputSteam: ObjectInputStream? = null
            try {
                inputSteam = ObjectInputStream(arrayInputStream)
                return inputSteam.readObject() as T
            } catch (e: StreamCorruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    arrayInputStream.close()
                    inputSteam?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        return null
    }

    //remove
    fun remove(key: String): PrefsUtils {
        editor!!.remove(key)
        editor!!.commit()
        return this
    }

    //remove all
    fun removeAll(): PrefsUtils {
        // clear empties only this preferences file, not other files the app may use.
        editor!!.clear()
        editor!!.commit()
        return this
    }

    companion object {
        @JvmField var instance: PrefsUtils? = null
        @Synchronized
        fun getInstance(): PrefsUtils? {
            return instance
        }
        //create the singleton and its SharedPreferences
        @SuppressLint("CommitPrefEdits")
        fun init(context: Context, prefsname: String, mode: Int) {
            // Each init call replaces the instance, so references taken earlier keep their old
            // preferences and editor.
            setInstance(PrefsUtils())
            //set context
            PrefsUtils.getInstance()!!.context = context
            //get SharedPreferences
            PrefsUtils.getInstance()!!.prefs = PrefsUtils.getInstance()!!.context?.getSharedPreferences(prefsname, mode)
            //get editor
            PrefsUtils.getInstance()!!.editor = PrefsUtils.getInstance()!!.prefs!!.edit()
        }

        private fun setInstance(utils: PrefsUtils) {
            instance = utils
        }
    }
}
