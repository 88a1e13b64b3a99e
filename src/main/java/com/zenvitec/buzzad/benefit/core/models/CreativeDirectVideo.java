/*
 * Deprecated direct video creative, chosen for type VIDEO, that adds nothing to CreativeVideo.
 */
package com.zenvitec.buzzad.benefit.core.models;

@Deprecated
public class CreativeDirectVideo extends CreativeVideo{
}
