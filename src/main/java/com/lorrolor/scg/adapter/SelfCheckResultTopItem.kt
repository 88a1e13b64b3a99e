/*
 * Builds the display state for the top card of a self safety-check result from four counts of
 * findings. The constructor runs setContent once, which fills the public fields.
 * SelfCheckResultTopItemHolder later reads those fields to choose the texts, the image and which
 * buttons to show. The grade is first picked from boilerCheckCnt and etcCheckCnt, may then be
 * replaced by the 경계 block, and chkRslt is derived last from whatever txt ends up as.
 */
package com.lorrolor.scg.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class SelfCheckResultTopItem(val context: Context,
                          private val boilerCheckCnt: Int,
                          private val etcCheckCnt: Int,
                          private val rangeGasCnt: Int,
                          private val meterCnt: Int,
) {
    var image: Drawable? = null
    var txt: String? = null
    var title: String? = null
    var subTitle: String? = null
    var subBoilerText: String? = null
    var subBoilerText1: String? = null
    var subBoilerText2: String? = null
    var guideTxt: String? = null
    var btnTxt: String? = null
    var btnTxt1: String? = null
    var btnTxt2: String? = null
    var isReservationBtn: Boolean = false
    var isCallCenterBtn: Boolean = false
    var isASBtn: Boolean = false
    var chkRslt: String? = null

    init {
        setContent()
    }

    fun setContent() {


        // 등급
        // 1 정상, 2 양호, 3주의, 4경계, 5심각
        if (boilerCheckCnt == 0 && etcCheckCnt == 0) {
            txt = "정상"
            title = "점검 이상 무!"
            subTitle = "자가 안전점검을 무사히 마쳤습니다."
            image = ContextCompat.getDrawable(context, R.drawable.icon_self_result_1)
        } else if (etcCheckCnt in 1..2) {
            txt = "양호"
            title = "경미한 결함 발견!"
            subTitle = "일부 안전 관리가 필요해 보여요!"
            image = ContextCompat.getDrawable(context, R.drawable.icon_self_result_2)
        } else if (etcCheckCnt > 2) {
            txt = "주의"
            title = "지속적인 관리가 필요해요!"
            subTitle = "계량기 및 가스레인지 관리에 주의해주세요."
            image = ContextCompat.getDrawable(context, R.drawable.icon_self_result_3)
        }
        // Any rangeGasCnt or meterCnt above 0 counts. This also overrides 정상 when both other
        // counts are 0.
        if (boilerCheckCnt > 0 || rangeGasCnt > 0 || meterCnt > 0) {
            txt = "경계"
            title = "정밀점검이 필요해요!"
            subTitle = ""
            subBoilerText2 = "가스앱에서 예약하고!\n전문가에게 안전점검도 받을 수 있어요!"
            btnTxt2 = "예약하기"
            guideTxt = "가스앱의 방문서비스 예약화면으로 이동됩니다."
            image = ContextCompat.getDrawable(context, R.drawable.icon_self_result_4)
            isReservationBtn = true
        }
        // The two blocks below only add buttons and never change the grade. Each condition also
        // triggers the 경계 block, so isReservationBtn is true whenever isASBtn or isCallCenterBtn
        // is set.
        if (boilerCheckCnt > 0) {
            subBoilerText1 = "보일러 A/S센터를 안내해드려요!"
            btnTxt1 = "전화연결"
            isASBtn = true
        }
        if (rangeGasCnt > 0 || meterCnt > 0) {
            btnTxt = "콜센터 전화하기"
            subBoilerText = "가스누출 신고는 콜센터로 연락해 주세요!"
            isCallCenterBtn = true
        }
        // Maps the final grade label to a result code. If txt is still null, no branch matches and
        // chkRslt stays null.
        when (txt) {
            "정상" -> {
                chkRslt = "10"
            }
            "양호" -> {
                chkRslt = "20"
            }
            "주의" -> {
                chkRslt = "30"
            }
            "경계" -> {
                chkRslt = "40"
            }
            "심각" -> {
                chkRslt = "50"
            }
        }
    }

}
