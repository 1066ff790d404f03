/*
 * A no-argument exception whose message comes from NO_NEW_RECORDS_FOUND through BaseException.
 */
package com.obvero.rpm.exceptions;

/**
 * The device holds no record that is not synced yet; tied to NO_NEW_RECORDS_FOUND.
 */
public class AlreadySyncedException extends BaseException {
    public AlreadySyncedException() {
        super(ErrorCode.NO_NEW_RECORDS_FOUND);
    }
}
