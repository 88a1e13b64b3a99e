/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lorrolor.scg.util;

public class SentryHelper {
}
