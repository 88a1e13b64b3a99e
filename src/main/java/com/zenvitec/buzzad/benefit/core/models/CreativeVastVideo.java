/*
 * Deprecated video creative; adds nothing to CreativeVideo beyond its type.
 */
package com.zenvitec.buzzad.benefit.core.models;

@Deprecated
public class CreativeVastVideo extends CreativeVideo {
}
