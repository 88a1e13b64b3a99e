/*
 * Deprecated callback interface that receives a tracking message string.
 */
package com.zenvitec.buzzad.benefit.roulette

@Deprecated(message = "RouletteBIEventListener가 더 이상 사용되지 않습니다.")
public interface RouletteBIEventListener {
    public fun trackEvent(message: String)
}
