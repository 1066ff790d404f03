/*
 * Tracks one file being read from a device. configReadFileTask takes the size reply, resets the
 * counters and the buffer, and sets the expected package count. Received content is then appended
 * to fileData while increasePkg advances currentPkg. Raw bytes can be gathered separately in pool.
 * Status, CmdState and the Int result codes are mutable fields that this class only initialises.
 */
package com.obvero.rpm.devices.device_api.holter

import com.obvero.rpm.devices.device_api.holter.vitom.CheckMeResponse

data class ReadFileTask(
    var filename: String
) {
    var status: Status = Status.NEW
    var pool: ByteArray = ByteArray(0)
    var cmdState: CmdState = CmdState.INITIAL
    var currentPkg: Int = 0
    var pkgTotal: Int = 0
    var result: Int = Result.NEW
    var fileData: ByteArray = byteArrayOf()
    var currentFileSize: Int = 0

    init {
        this.pool = byteArrayOf()
        this.cmdState = CmdState.INITIAL
        this.result = Result.NEW
        this.fileData = byteArrayOf()
        this.cmdState = CmdState.INITIAL
        this.status = Status.NEW
    }

    object Result {
        const val NEW: Int = 0x1
        const val DONE: Int = 0x0
    }

    enum class Status {
        FINISHED,
        NEW,
    }

    enum class CmdState {
        INITIAL,
        ON_GOING,
        FINISH,
        DEVICE_INFO,
    }

    fun increasePkg() {
        this.currentPkg++
    }

    fun addFileData(content: ByteArray) {
        // Each call copies both arrays into a new one, so the bytes keep their arrival order.
        val res = ByteArray(this.fileData.size + content.size)
        System.arraycopy(this.fileData, 0, res, 0, this.fileData.size)
        System.arraycopy(content, 0, res, this.fileData.size, content.size)
        this.fileData = res
    }

    fun isFileDataEmpty(): Boolean {
        return this.fileData.isEmpty()
    }

    fun addPool(bytes: ByteArray) {
        val res = ByteArray(this.pool.size + bytes.size)
        System.arraycopy(this.pool, 0, res, 0, this.pool.size)
        System.arraycopy(bytes, 0, res, this.pool.size, bytes.size)
        this.pool = res
    }

    fun configReadFileTask(bleResponse: CheckMeResponse) {
        this.result = Result.NEW
        this.currentPkg = 0
        this.fileData = byteArrayOf()
        // Bytes 0x14, 0x05 give 0x0514, which is 1300.
        this.currentFileSize = this.toUInt(bleResponse.content)
        // Integer division drops the tail, so 1300 bytes give 2 packages, not 3.
        this.pkgTotal = this.currentFileSize / 512
    }

    // Little-endian: first byte is the least significant
    private fun toUInt(content: ByteArray): Int {
        var result: Int = 0
        // Masking with 0xFF keeps bytes above 0x7F positive, so a byte of 0xFF adds 255, not -1.
        content.forEachIndexed { idx, byte ->
            result += ((byte.toInt() and 0xFF ) shl ( idx*8 ))
        }
        return result
    }
}
