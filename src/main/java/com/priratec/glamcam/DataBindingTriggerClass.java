/*
 * An empty class with no fields or methods.
 */
package com.priratec.glamcam;

public class DataBindingTriggerClass {
}
