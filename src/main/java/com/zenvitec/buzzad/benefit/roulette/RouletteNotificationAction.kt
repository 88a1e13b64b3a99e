package com.zenvitec.buzzad.benefit.roulette

import android.app.Activity

/**
 * 사용자가 푸시 알림을 클릭했을 때 실행할 액션을 정의합니다.
 */
public interface RouletteNotificationAction {
    /**
     * 사용자가 푸시 알림을 클릭했을 때 실행할 액션을 정의합니다.
     *
     * @param activity 호출된 액티비티
     *
     * @return 액션이 실행되었으면 true, 그렇지 않으면 false.
     * Return [false] if you don't need to launch your activity, otherwise return [true].
     */
    public fun onNotificationClick(activity: Activity): Boolean
}
