/*
 * Holds the mutable state of reading one file from a device in packages: a package counter, a byte
 * offset, a pool of received bytes and the file data gathered so far. configReadFileTask resets
 * the counter and data, and takes the file size from a response's content. After that, addFileData
 * and addPool grow their arrays, and increasePkg and increaseOffset advance the position.
 */
package com.obvero.rpm.devices.device_api.ecg

data class ReadFileTask(var filename: String) {
    var status: Status = Status.NEW
    var currentPkg: Int = 0
    var pkgTotal: Int = 0
    var offset: Int = 0
    var pool: ByteArray = byteArrayOf()
    var cmdState: CmdState = CmdState.INITIAL
    var result: Int = Result.NEW
    var fileData: ByteArray = byteArrayOf()

    var currentFileSize: Int = 0
    var totalFileSize: Int = 0

    init {
        cmdState = CmdState.INITIAL
        status = Status.NEW
    }

    fun increasePkg() {
        currentPkg++
    }

    fun increaseOffset(offsetUp: Int) {
        offset += offsetUp
    }

    /**
     * Builds a new array with the old data followed by content, so each call copies all bytes
     * gathered so far.
     */
    fun addFileData(content: ByteArray) {
        val lastPool = fileData
        fileData = ByteArray(lastPool.size + content.size)
        System.arraycopy(lastPool, 0, fileData, 0, lastPool.size)
        System.arraycopy(content, 0, fileData, lastPool.size, content.size)
    }

    fun isFileDataEmpty(): Boolean {
        return fileData.size == 0
    }

    fun addPool(bytes: ByteArray) {
        val lastPool = pool
        pool = ByteArray(lastPool.size + bytes.size)
        System.arraycopy(lastPool, 0, pool, 0, lastPool.size)
        System.arraycopy(bytes, 0, pool, lastPool.size, bytes.size)
    }

    fun configReadFileTask(bleResponse: Er1BleResponse.Er1Response, fileSize: Int) {
        result = 1
        currentPkg = 0
        fileData = byteArrayOf()
        val options: ByteArray = bleResponse.content
        currentFileSize = toUInt(options)
        // Integer division counts only whole 512-byte packages, e.g. a 1300-byte file gives 2.
        pkgTotal = currentFileSize / 512
        totalFileSize = fileSize
    }

    enum class Status {
        FINISHED, NEW
    }

    object Result {
        const val DONE = 0
        const val NEW = 1
    }

    enum class CmdState {
        /// Immediately after sending
        INITIAL, ON_GOING, FINISH, DEVICE_INFO, FILE_LIST, REAL_TIME
    }

    // Little-endian unsigned value
    private fun toUInt(bytes: ByteArray): Int {
        var value = 0
        for (i in bytes.indices) {
            // Each byte is masked to 0..255 and shifted left by 8 bits per index, so bytes 0x00,
            // 0x02 give 512.
            value += (bytes[i].toInt() and 0xFF) shl (i * 8)
        }
        return value
    }
}
