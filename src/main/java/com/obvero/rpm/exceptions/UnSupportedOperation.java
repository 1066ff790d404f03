package com.obvero.rpm.exceptions;

/**
 * The device does not offer the asked measurement.
 */
public class UnSupportedOperation extends Exception {
}
