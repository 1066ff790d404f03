/*
 * Plain Throwable with the fixed message "Connection empty" and no ErrorCode.
 */
package com.obvero.rpm.exceptions;

public class EmptyConnectionException extends Throwable {
    public EmptyConnectionException () {
        super("Connection empty");
    }
}
