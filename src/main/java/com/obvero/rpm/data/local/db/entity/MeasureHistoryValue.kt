/*
 * Describes one stored value of a measurement in the measure_history_value table, each row tied to
 * a measure_history_head row through measure_id and deleted along with it by the cascading foreign
 * key. The value sits in one of several columns: an integer, a float, or a list of points kept as
 * a blob, with an optional start time and a required end time. The companion holds the table and
 * index DDL as raw SQL text, and sqlInsert turns an instance into ContentValues for inserts made
 * outside Room's generated code. Equality and hashing cover every column except the generated
 * value_id.
 */
package com.obvero.rpm.data.local.db.entity

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.converter.PointArrayConverter
import com.obvero.rpm.data.local.db.models.MeasureDataType
import com.google.gson.Gson

@Entity(
    tableName = "measure_history_value",
    indices = [Index("measure_id"), Index("vital_sign"), Index("attribute"), Index("value_start_time"), Index("value_end_time")],
    foreignKeys = [ForeignKey(
        entity = MeasureHistoryHead::class,
        parentColumns = ["measure_id"],
        childColumns = ["measure_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class MeasureHistoryValue (
    @ColumnInfo(name = "measure_id") var measureId : Long,
    @ColumnInfo(name = "vital_sign") var vitalSign: String = "",
    var attribute : String ="",
    @ColumnInfo(name = "data_type") var dataType: MeasureDataType = MeasureDataType.UNDEFINED,
    @ColumnInfo(name = "int_value") var intValue : Int? = null,
    @ColumnInfo(name = "float_value") var floatValue : Float? = null,
    @ColumnInfo(name = "data_blob") val dataBlob : List<Point>? = null,
    var unit: String = "",
    @ColumnInfo(name = "value_start_time") var startTime: Long? = null,
    @ColumnInfo(name = "value_end_time") var endTime: Long = 0L
) {
    /**
     * Declared in the body rather than the constructor, so the data class copy and component
     * functions leave it out; with autoGenerate, a value of 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "value_id")
    var id: Long = 0

    companion object {
        const val MEASURE_ID_INDEX = "CREATE INDEX IF NOT EXISTS `index_measure_history_value_measure_id` ON `measure_history_value` (`measure_id`)"
        const val VITAL_SIGN_INDEX = "CREATE INDEX IF NOT EXISTS `index_measure_history_value_vital_sign` ON `measure_history_value` (`vital_sign`)"
        const val ATTRIBUTE_INDEX = "CREATE INDEX IF NOT EXISTS `index_measure_history_value_attribute` ON `measure_history_value` (`attribute`)"
        const val START_TIME_INDEX = "CREATE INDEX IF NOT EXISTS `index_measure_history_value_start_time` ON `measure_history_value` (`value_start_time`)"
        const val END_TIME_INDEX = "CREATE INDEX IF NOT EXISTS `index_measure_history_value_end_time` ON `measure_history_value` (`value_end_time`)"
        /**
         * Lists the columns in the same order and nullability as the constructor fields, so a
         * change to those fields needs a matching change here and in sqlInsert.
         */
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `measure_history_value` (`measure_id` INTEGER NOT NULL, `vital_sign` TEXT NOT NULL, `attribute` TEXT NOT NULL, `data_type` TEXT NOT NULL, `int_value` INTEGER, `float_value` REAL, `data_blob` BLOB, `unit` TEXT NOT NULL, `value_start_time` INTEGER, `value_end_time` INTEGER NOT NULL, `value_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`measure_id`) REFERENCES `measure_history_head`(`measure_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    /**
     * Builds a new ContentValues on every read; each nullable field gets an explicit putNull, so
     * every column key is present even when its value is absent.
     */
    val sqlInsert: ContentValues get() {
        val values = ContentValues()

        values.put("`measure_id`", measureId)
        values.put("`vital_sign`", vitalSign)
        values.put("`attribute`", attribute)
        // Stores the enum's code property rather than the enum itself.
        values.put("`data_type`", dataType.code)


        if(intValue != null) {
            values.put("`int_value`", intValue)
        }
        else {
            values.putNull("`int_value`")
        }

        if(floatValue != null) {
            values.put("`float_value`", floatValue)
        }
        else {
            values.putNull("`float_value`")
        }

        if(dataBlob != null) {
            // The point list is stored in the form PointArrayConverter.fromPointList produces,
            // since ContentValues cannot hold a List directly.
            val blob = PointArrayConverter.fromPointList(dataBlob)
            values.put("`data_blob`", blob)
        }
        else {
            values.putNull("`data_blob`")
        }

        values.put("`unit`", unit)

        if(startTime != null) {
            values.put("`value_start_time`", startTime)
        }
        else {
            values.putNull("`value_start_time`")
        }

        values.put("`value_end_time`", endTime)
        // A null here lets the AUTOINCREMENT primary key pick the next id, so this object's id
        // field never reaches the insert.
        values.putNull("`value_id`")
        return values
    }

    /**
     * Gson writes out the object's fields, including id, which equals ignores.
     */
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    override fun equals(other: Any?): Boolean {
        if(this===other)
            return true
        if(other !is MeasureHistoryValue)
            return false

        if(this.measureId != other.measureId)
            return false
        if(this.vitalSign != other.vitalSign)
            return false
        if(this.attribute != other.attribute)
            return false
        if(this.dataType != other.dataType)
            return false
        if(this.intValue != other.intValue)
            return false
        // Casting to Any? makes the comparison use Float.equals instead of IEEE rules, so NaN
        // equals NaN and 0.0f differs from -0.0f, which keeps it consistent with hashCode.
        if((this.floatValue as Any?) != (other.floatValue as Any?))
            return false
        // List equality compares element by element in order, using each Point's own equals.
        if(this.dataBlob != other.dataBlob)
            return false
        if(this.unit != other.unit)
            return false
        if(this.startTime != other.startTime)
            return false
        if(this.endTime != other.endTime)
            return false

        return true
    }

    /**
     * Folds the same ten fields that equals compares, multiplying by 31 at each step; a null field
     * adds 0, so two rows that differ only in id share a hash.
     */
    override fun hashCode(): Int {
        var result = measureId.hashCode()
        result = result*31 + vitalSign.hashCode()
        result = result*31 + attribute.hashCode()
        result = result*31 + dataType.hashCode()
        result = result*31 + (intValue?.hashCode()?:0)
        result = result*31 + (floatValue?.hashCode()?:0)
        result = result*31 + (dataBlob?.hashCode()?:0)
        result = result*31 + unit.hashCode()
        result = result*31 + (startTime?.hashCode()?:0)
        result = result*31 + endTime.hashCode()
        return result
    }
}
