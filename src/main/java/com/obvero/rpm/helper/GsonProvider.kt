/*
 * Holds two shared Gson instances that both register the fail-safe adapter factory and both
 * serialize only fields marked @Expose. They differ in one way: gsonNumber reads untyped JSON
 * numbers as Long when they are integral and as Double otherwise.
 */
package com.obvero.rpm.helper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.ToNumberPolicy

object GsonProvider {
    private val gson = GsonBuilder()
            .registerTypeAdapterFactory(JsonFailSafeTypeAdapterFactory.get())
            .excludeFieldsWithoutExposeAnnotation()
            .create()

    private val gsonNumber: Gson = GsonBuilder()
        .registerTypeAdapterFactory(JsonFailSafeTypeAdapterFactory.get())
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .excludeFieldsWithoutExposeAnnotation().create()

    @Synchronized
    @JvmStatic
    fun get(): Gson {
        return gson
    }

    fun getGsonNumber(): Gson {
        return gsonNumber
    }

    /**
     * Returns null only on a JsonSyntaxException; any other exception still propagates.
     */
    fun<T> tryToParse(json:String, javaClass: Class<T>) : T? {
        return try {
            get().fromJson(json, javaClass)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
