/*
 * Empty interface with no methods, usable only as a common type for implementers.
 */
package com.zenvitec.buzzad.benefit.config;

public interface FeatureConfig {
}
