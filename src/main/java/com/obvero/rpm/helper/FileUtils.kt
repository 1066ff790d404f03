/*
 * Helpers that move file bytes on local storage: copying a bundled asset into a file, extracting a
 * zip archive into a directory, and deleting a file or directory tree. The asset copy and the zip
 * extraction both stream data through a fixed-size buffer rather than loading whole files, and
 * each closes the streams it opens.
 */
package com.obvero.rpm.helper

import android.content.Context
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import timber.log.Timber

/**
 * Copy file from asset assetPath to [outFile] file
 *
 * @param parentFolder - if null, [fileName] should be initial assetPath, otherwise, parentFolder/fileName
 */
fun doCopyAssetTo(context: Context, fileName: String, parentFolder: String? = "dmp", outFile: File) {
    val assetManager = context.assets
    // With the default parentFolder, fileName "a.bin" is opened as "dmp/a.bin"; passing null opens
    // fileName as given.
    val assePath = if (parentFolder != null) "$parentFolder/$fileName" else fileName
    try {
        assetManager.open(assePath).use { inputStream ->
            FileOutputStream(outFile).use { outputStream ->
                copyFile(inputStream, outputStream)
            }
        }
    } catch (e: Exception) {
        // Any failure, including a missing asset, is only logged, so the caller gets no signal and
        // outFile may be left partly written.
        Timber.tag("DMPVersion").e(e, "Can't copy file from asset assetPath=$assePath, outFile= ${outFile.path}")
    }

}

@Throws(IOException::class)
private fun copyFile(`in`: InputStream, out: OutputStream) {
    val buffer = ByteArray(1024)
    var read: Int
    // Each pass writes exactly the count read, so a short final chunk is not padded; the streams
    // stay open for the caller to close.
    while (`in`.read(buffer).also { read = it } != -1) {
        out.write(buffer, 0, read)
    }
}

@Throws(IOException::class)
fun unzip(zipFile: File, targetDirectory: File) {
    val zis = ZipInputStream(
        BufferedInputStream(FileInputStream(zipFile))
    )
    try {
        var ze: ZipEntry?
        var count: Int
        val buffer = ByteArray(8192)
        val canonicalTarget = targetDirectory.canonicalPath
        while (zis.nextEntry.also { ze = it } != null) {
            val file = File(targetDirectory, ze!!.name)
            // reject entries that would be extracted outside of the target directory
            val canonicalPath = file.canonicalPath
            // Appending the separator keeps a sibling such as "/out2" from passing the prefix test
            // for the target "/out"; an entry resolving to the target itself is allowed.
            if (canonicalPath != canonicalTarget && !canonicalPath.startsWith(canonicalTarget + File.separator)) {
                throw IOException("Zip entry is outside of the target directory: " + ze!!.name)
            }
            val dir = if (ze!!.isDirectory) file else file.parentFile
            if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
            if (ze!!.isDirectory) continue
            val fout = FileOutputStream(file)
            try {
                while (zis.read(buffer).also { count = it } != -1) fout.write(buffer, 0, count)
            } finally {
                fout.close()
            }
        }
    } finally {
        zis.close()
    }
}

fun deleteRecursive(fileOrDirectory: File) {
    if (!fileOrDirectory.exists()) return
    // Children go first because File.delete fails on a non-empty directory.
    if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()!!) deleteRecursive(child)
    fileOrDirectory.delete()
}
