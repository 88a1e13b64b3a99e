/*
 * Immutable pair of the name and unit used to label points.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.model

data class PointInfo(val name: String, val unit: String)
