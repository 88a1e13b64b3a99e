/*
 * Creative subtype with no added fields; only its class tells it apart.
 */
package com.zenvitec.buzzad.benefit.core.models;

public class CreativeSdk extends Creative {
}
