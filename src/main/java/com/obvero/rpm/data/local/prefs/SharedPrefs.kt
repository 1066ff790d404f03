/*
 * Declares a key-value store contract: typed getters that fall back to a default, a generic put
 * and get for any value, storage of Long lists, and removal of one, several or all keys.
 */
package com.obvero.rpm.data.local.prefs

interface SharedPrefs {
    fun putArrayList(key: String, data: List<Long>)
    fun getArrayList(key: String, defaultValue: List<Long>): List<Long>
    fun getArrayList(key: String): List<Long>
    fun isHaveKey(key: String): Boolean
    fun remove(key: String)
    fun removeAll(keys: List<String>)
    /**
     * clear all keys
     */
    fun clear()
    fun <T> put(key: String, data: T)
    /**
     * anonymousClass names the class a stored value is read back as; defValue comes back when
     * nothing usable is stored.
     */
    fun <T> get(key: String, anonymousClass: Class<T & Any>, defValue: T): T
    fun getBoolean(name: String, defaultBoolean: Boolean): Boolean
    fun getBoolean(name: String): Boolean
    fun getInt(name: String, defaultInt: Int): Int
    fun getInt(name: String): Int
    fun <T : String?> getString(name: String, defaultString: T): T
    fun getFloat(name: String, defaultFloat: Float): Float
    fun getLong(name: String, defaultValue: Long): Long
}
