package com.obvero.rpm.exceptions;

/**
 * The ECG record to sync is missing.
 */
public class NullEcgException extends Exception {
}
