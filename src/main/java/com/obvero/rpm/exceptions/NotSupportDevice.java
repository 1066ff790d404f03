/*
 * Package-private Throwable with no message, so it can only be constructed within this package.
 */
package com.obvero.rpm.exceptions;

class NotSupportDevice extends Throwable {
}
