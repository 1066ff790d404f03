package com.obvero.rpm.devices.device_api.holter.bean

import java.util.Date

/**
 * Describes one ECG measurement; way, face and voice are 0/1 flags as their own comments list.
 */
data class EcgBean(
    var date: Date = Date(),

    /**
     * 测量时间，eg:0520_0630
     */
    var timeString: String = "",

    /**
     * 文件协议
     * 0:默认协议 1详细协议
     */
    var way: Int = 0,

    /**
     * 面部支持
     * 0：无面部 1有面部
     */
    var face: Int = 0,

    /**
     * 蓝牙语音支持
     * 0无语音  1有语音
     */
    var voice: Int = 0,
)
