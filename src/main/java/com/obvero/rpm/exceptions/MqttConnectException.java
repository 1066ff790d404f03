package com.obvero.rpm.exceptions;

/**
 * Tags an MQTT failure with MQTT_CONNECT_FAIL; a null throwable throws NullPointerException.
 */
public class MqttConnectException extends BaseException {
    public MqttConnectException(Throwable throwable){
        super(throwable.getMessage(), ErrorCode.MQTT_CONNECT_FAIL);
    }
}
