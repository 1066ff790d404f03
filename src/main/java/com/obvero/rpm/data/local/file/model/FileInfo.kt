/*
 * Holds a file's name, absolute path and bytes, returned by FileRepository after a store or load.
 */
package com.obvero.rpm.data.local.file.model

data class FileInfo(val name: String, val path: String, val data: ByteArray) {

    // Compares the byte content, not the array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an instance never equals a subclass instance.
        if (javaClass != other?.javaClass) return false

        other as FileInfo

        if (name != other.name) return false
        if (path != other.path) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        // contentHashCode keeps equal byte contents hashing alike, matching equals.
        result = 31 * result + data.contentHashCode()
        return result
    }
}
