/*
 * Creative subtype with no fields of its own; only its class differs.
 */
package com.zenvitec.buzzad.benefit.core.models;

public class CreativeBannerSdk extends Creative {
}
