/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.lorrolor.scg;

public class IntroActivity1 {
}
