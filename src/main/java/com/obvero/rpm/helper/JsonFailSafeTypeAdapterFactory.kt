/*
 * Wraps every Gson adapter so that each value is first read as a JsonElement tree and then
 * converted, turning conversion errors into null. The wrapper applies at each nesting level, so a
 * bad field nulls only itself.
 */
package com.obvero.rpm.helper

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Makes Gson read a value it cannot convert (a text where a number is expected, an object where a
 * list is expected) as null instead of failing the whole document. Malformed JSON still fails.
 */
object JsonFailSafeTypeAdapterFactory : TypeAdapterFactory {

    fun get(): TypeAdapterFactory = this

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null leaves JsonElement types to Gson's normal adapter.
        if (JsonElement::class.java.isAssignableFrom(type.rawType)) return null
        // getDelegateAdapter skips this factory, so the wrapper never wraps itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) = delegate.write(out, value)

            override fun read(reader: JsonReader): T? {
                // Reading the whole value first consumes it fully, so a failed conversion leaves
                // the reader at the next value; malformed JSON fails here, outside the try.
                val tree = TypeAdapters.JSON_ELEMENT.read(reader)
                return try {
                    delegate.fromJsonTree(tree)
                } catch (e: JsonParseException) {
                    null
                } catch (e: IllegalStateException) {
                    null
                } catch (e: NumberFormatException) {
                    null
                }
            }
        }
    }
}
