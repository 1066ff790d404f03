/*
 * Plain Throwable with the fixed message "Connection is expired!" and no ErrorCode.
 */
package com.obvero.rpm.exceptions;

public class ExpiredConnectionException extends Throwable {
    public ExpiredConnectionException () {
        super("Connection is expired!");
    }
}
