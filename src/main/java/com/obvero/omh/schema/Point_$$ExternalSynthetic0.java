/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.obvero.omh.schema;

public class Point_$$ExternalSynthetic0 {}
