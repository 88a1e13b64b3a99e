/*
 * Base for the video creatives; adds no fields to Creative itself.
 */
package com.zenvitec.buzzad.benefit.core.models;

public class CreativeVideo extends Creative {
}
