/*
 * Plain Throwable with the fixed message "Empty result" and no ErrorCode.
 */
package com.obvero.rpm.exceptions;

public class EmptyResultException extends Throwable {
    public EmptyResultException () {
        super("Empty result");
    }
}
