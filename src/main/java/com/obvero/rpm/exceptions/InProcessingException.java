package com.obvero.rpm.exceptions;

/**
 * The same request is already queued or being sent.
 */
public class InProcessingException extends Exception {
}
