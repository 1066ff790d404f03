/*
 * Packs a list of Point into a Room BLOB of fixed 12-byte records, each a little-endian 4-byte
 * value followed by an 8-byte time. @ProvidedTypeConverter means Room does not create this
 * converter itself; the instance must be handed to the database builder.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.obvero.omh.schema.Point
import java.nio.ByteBuffer
import java.nio.ByteOrder

@ProvidedTypeConverter
object PointArrayConverter {

    @TypeConverter
    fun fromPointList(points: List<Point>?): ByteArray? {
        if (points == null) {
            return null
        }

        // Two points take 24 bytes: point 1's value sits at bytes 12 to 15 and its time at bytes
        // 16 to 23.
        val buffer = ByteArray(points.size * 12)
        points.forEachIndexed { index, point ->
            val valueBytes = ByteBuffer
                .allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(point.value)
                .array()
            val timeBytes = ByteBuffer
                .allocate(8)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putLong(point.time)
                .array()

            System.arraycopy(
                /* src = */ valueBytes,
                /* srcPos = */ 0,
                /* dest = */ buffer,
                /* destPos = */ index * 12,
                /* length = */ 4
            )
            System.arraycopy(
                /* src = */ timeBytes,
                /* srcPos = */ 0,
                /* dest = */ buffer,
                /* destPos = */ index * 12 + 4,
                /* length = */ 8
            )
        }
        return buffer
    }

    @TypeConverter
    fun toPointList(buffer: ByteArray?): List<Point>? {
        // Null and zero-length arrays both give null, so an empty list written as a zero-length
        // array reads back as null.
        return if (buffer?.isNotEmpty() == true) {
            // Integer division drops a trailing partial record; a 25-byte buffer yields two
            // points.
            val size = buffer.size / 12
            val points = mutableListOf<Point>()

            for (i in 0 until size) {
                // wrap with an offset starts reading there, and the byte order must match the
                // writer's little-endian layout.
                val value = ByteBuffer
                    .wrap(/* array = */ buffer, /* offset = */ i * 12, /* length = */ 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int

                val time = ByteBuffer
                    .wrap(/* array = */ buffer, /* offset = */ i * 12 + 4, /* length = */ 8)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .long

                points.add(Point(value, time))
            }

            return points
        } else null
    }
}
