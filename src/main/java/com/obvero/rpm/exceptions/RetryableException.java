package com.obvero.rpm.exceptions;

/**
 * A failure that the caller answers by trying again, such as a scan that found nothing in time.
 */
public class RetryableException extends Exception {
}
