/*
 * Stores and reads byte files under the app's private files directory, with ECG files grouped into
 * one subfolder per device under "Viatom". Each device or file name is resolved through canonical
 * paths so that it cannot point outside its parent folder. getEcgFilePath and loadEcgFile throw on
 * such a name, while write and read log it and return null. readEcgFile and loadEcgFile both start
 * from getEcgFilePath, which creates the device folder on first use.
 */
package com.obvero.rpm.data.local.file

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import timber.log.Timber

class FileDataSource(context: Context) {
    /**
     * Every ECG path is built from this value, so reassigning it moves all later reads and writes.
     */
    var root: File = context.filesDir

    fun writeFile(fileDir: File, fileName: String, data: ByteArray): File? {
        return write(fileDir, fileName, data)
    }

    fun getEcgFilePath(deviceName: String?): File {
        val base = File(root, "Viatom")
        // A null or empty device name falls back to the shared "UnknowDevice" folder.
        val dir = if (deviceName != null && "" != deviceName) {
            File(base, deviceName)
        } else {
            File(base, "UnknowDevice")
        }
        // For example, the name "../x" resolves to root/x, which is not under base, so require
        // throws IllegalArgumentException. The name "." resolves to base itself and also fails,
        // because the check needs a trailing separator.
        require(isInside(base, dir)) { "Invalid device name" }
        if (!dir.exists()) {
            val res: Boolean = dir.mkdirs()
            if (!res) {
                // A failed mkdirs is only logged, and the folder is still returned.
                Timber.d("Create dir failed")
            }
        }
        return dir
    }

    /**
     * Only builds and checks the path; the returned File may not exist.
     */
    fun loadEcgFile(deviceName: String?, fileName: String): File {
        val dir = getEcgFilePath(deviceName)
        val file = File(dir, fileName)
        require(isInside(dir, file)) { "Invalid file name" }
        return file
    }

    private fun isInside(base: File, file: File): Boolean {
        return try {
            // Appending the separator stops a sibling such as "Viatom2" from matching the prefix
            // "Viatom". If canonical resolution throws, the file is treated as outside.
            file.canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    fun write(dir: File?, fileName: String?, data: ByteArray?): File? {
        if (dir == null || fileName == null || data == null) {
            Timber.d("Write file failed")
            return null
        }
        // mkdir creates only the last path level, so a missing parent leaves dir absent and the
        // isDirectory check below returns null.
        if (!dir.exists()) dir.mkdir()
        if (!dir.isDirectory) {
            Timber.d("%s is not a dir, write file failed", dir.toString())
            return null
        }
        try {
            val file = File(dir, fileName)
            if (!isInside(dir, file)) {
                Timber.d("%s is not inside %s, write file failed", fileName, dir.toString())
                return null
            }
            // Opening without append truncates any existing file with the same name.
            val out = FileOutputStream(file)
            out.write(data)
            out.close()
            return file
        } catch (e: Exception) {
            Timber.d("Write file exception$e")
            return null
        }
    }

    fun read(dir: File?, fileName: String?): ByteArray? {
        if (dir == null || fileName == null) {
            Timber.d("Read file failed")
            return null
        }
        if (!dir.isDirectory) {
            Timber.d("%s is not a dir, read file failed", dir.toString())
            return null
        }
        val file = File(dir, fileName)
        if (!isInside(dir, file)) {
            Timber.d("%s is not inside %s, read file failed", fileName, dir.toString())
            return null
        }
        Timber.d("read file: $file")
        if (!file.exists()) {
            Timber.d("%s not exists", fileName)
            return null
        }
        return try {
            val inputStream = FileInputStream(file)
            // The buffer is sized from the file length at this moment, narrowed to Int.
            val buffer = ByteArray(file.length().toInt())
            inputStream.read(buffer)
            inputStream.close()
            buffer
        } catch (e: Exception) {
            null
        }
    }

    fun readEcgFile(deviceName: String?, fileName: String): ByteArray? {
        return read(getEcgFilePath(deviceName), fileName)
    }
}
