/*
 * Declares an empty public class with no members, annotated to suppress all warnings.
 */
package com.alnolix.snaplab;

@SuppressWarnings("all")
public class DataBindingTriggerClass {
}
