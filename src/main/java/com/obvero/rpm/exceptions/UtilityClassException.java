/*
 * Unchecked IllegalStateException with the fixed message "Utility class", so callers need no
 * throws clause.
 */
package com.obvero.rpm.exceptions;

public class UtilityClassException extends IllegalStateException{
    public UtilityClassException(){
        super("Utility class");
    }
}
