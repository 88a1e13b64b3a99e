/*
 * Wraps the user's point info in a mutable field exposed directly to Java callers.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.model

data class UserContext(@JvmField var pointInfo: PointInfo)
