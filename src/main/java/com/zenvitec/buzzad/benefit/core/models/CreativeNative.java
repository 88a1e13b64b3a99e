/*
 * Native creative that adds nothing to CreativeImage beyond its type.
 */
package com.zenvitec.buzzad.benefit.core.models;

public class CreativeNative extends CreativeImage {
}
