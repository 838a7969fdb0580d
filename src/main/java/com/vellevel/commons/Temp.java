/*
 * Empty public class with no fields or methods.
 */
package com.vellevel.commons;

public class Temp {
}
