package com.obvero.rpm.data.local.prefs

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * File name for the preferences store; changing it points the app at a new empty store.
 */
const val PREFS_NAME = "share_prefs"

/**
 * [SharedPrefs] over Android SharedPreferences. Strings, booleans, numbers are stored as they are;
 * any other value (and a list) is stored as its JSON text and read back through the given class.
 */
class SharedPrefsApi(private val prefs: SharedPreferences) : SharedPrefs {

    private val gson = Gson()

    override fun putArrayList(key: String, data: List<Long>) {
        prefs.edit().putString(key, gson.toJson(data)).apply()
    }

    override fun getArrayList(key: String, defaultValue: List<Long>): List<Long> {
        val json = prefs.getString(key, null) ?: return defaultValue
        return gson.fromJson(json, object : TypeToken<ArrayList<Long>>() {}.type) ?: defaultValue
    }

    override fun getArrayList(key: String): List<Long> = getArrayList(key, emptyList())

    override fun isHaveKey(key: String): Boolean = prefs.contains(key)

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    override fun removeAll(keys: List<String>) {
        val editor = prefs.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * A null value removes the key.
     */
    override fun <T> put(key: String, data: T) {
        val editor = prefs.edit()
        when (data) {
            null -> editor.remove(key)
            is String -> editor.putString(key, data)
            is Boolean -> editor.putBoolean(key, data)
            is Int -> editor.putInt(key, data)
            is Long -> editor.putLong(key, data)
            is Float -> editor.putFloat(key, data)
            else -> editor.putString(key, gson.toJson(data))
        }
        editor.apply()
    }

    /**
     * A value stored as the asked type is returned as it is; stored text is parsed as JSON of that
     * class. A missing key or unreadable text gives defValue.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, anonymousClass: Class<T & Any>, defValue: T): T {
        val value = prefs.all[key] ?: return defValue
        if ((anonymousClass as Class<Any>).kotlin.javaObjectType.isInstance(value)) return value as T
        if (value !is String) return defValue
        return try {
            gson.fromJson(value, anonymousClass) ?: defValue
        } catch (e: Exception) {
            defValue
        }
    }

    override fun getBoolean(name: String, defaultBoolean: Boolean): Boolean = prefs.getBoolean(name, defaultBoolean)

    override fun getBoolean(name: String): Boolean = getBoolean(name, false)

    override fun getInt(name: String, defaultInt: Int): Int = prefs.getInt(name, defaultInt)

    override fun getInt(name: String): Int = getInt(name, 0)

    @Suppress("UNCHECKED_CAST")
    override fun <T : String?> getString(name: String, defaultString: T): T = (prefs.getString(name, defaultString) ?: defaultString) as T

    override fun getFloat(name: String, defaultFloat: Float): Float = prefs.getFloat(name, defaultFloat)

    override fun getLong(name: String, defaultValue: Long): Long = prefs.getLong(name, defaultValue)
}
