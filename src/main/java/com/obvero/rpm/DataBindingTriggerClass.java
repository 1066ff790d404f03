/*
 * Declares an empty public class that holds no state and no behaviour.
 */
package com.obvero.rpm;

public class DataBindingTriggerClass {}
