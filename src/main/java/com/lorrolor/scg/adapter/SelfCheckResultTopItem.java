/*
 * Builds the headline of a self-check result screen from four fault counts. The constructor stores
 * the counts and calls setContent. setContent picks a grade with its title, subtitle and image,
 * turns on the A/S, reservation and call-center buttons and their texts where the counts call for
 * them, and maps the grade to a code from "10" to "40". Callers read the finished fields through
 * the getters. The Context loads the drawables and is also returned by getContext. The item's type
 * is 3, and filtering never matches.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckResultTopItem extends ListItem {
    private Drawable image;
    private String txt;
    private String title;
    private String subTitle;
    private String btnTxt;
    private String subBoilerText;
    private String btnTxt1;
    private String btnTxt2;

    private String guideTxt;

    private String subBoilerText1;
    private String subBoilerText2;
    /**
     * The four counts are read only in setContent and have no setters, so calling setContent again
     * produces the same fields.
     */
    private int boilerCheckCnt;
    private int etcCheckCnt;
    private int rangeGasCnt;
    private int meterCnt;


    /**
     * The button flags start false and only setContent sets them, always to true, so a count of
     * zero leaves its button off.
     */
    private boolean isASBtn = false;
    private boolean isReservationBtn = false;
    private boolean isCallCenterBtn = false;

    private Context context;

    private String chkRslt;

    public SelfCheckResultTopItem(Context context, int boilerCheckCnt, int etcCheckCnt, int rangeGasCnt, int meterCnt){
        this.context = context;
        this.boilerCheckCnt = boilerCheckCnt;
        this.etcCheckCnt = etcCheckCnt;
        this.rangeGasCnt = rangeGasCnt;
        this.meterCnt = meterCnt;
        setContent();
    }
    /**
     * Grading takes two steps. Step one enters its else branch only when the boiler count or
     * etcCheckCnt is nonzero, and in that branch uses etcCheckCnt alone: 1 or 2 gives "양호", and 3
     * or more gives "주의". rangeGasCnt and meterCnt play no part in step one, so counts 0, 0, 2, 0
     * first get "정상" and the next block then raises the grade.
     */
    public void setContent(){
        if(boilerCheckCnt == 0 && etcCheckCnt == 0){
            //무 : 정상 , 결과값 : 10
            txt = "정상";
            title = "점검 이상 무!";
            subTitle = "자가 안전점검을 무사히 마쳤습니다.";
            image = context.getResources().getDrawable(R.drawable.icon_self_result_1);
        }else{
            if(etcCheckCnt > 0 && etcCheckCnt <= 2){
                //양호 : 20
                txt = "양호";
                title = "경미한 결함 발견!";
                subTitle = "일부 안전 관리가 필요해 보여요!";
                image = context.getResources().getDrawable(R.drawable.icon_self_result_2);
            }else if(etcCheckCnt > 2){
                //주의 30
                txt = "주의";
                title = "지속적인 관리가 필요해요!";
                subTitle = "계량기 및 가스레인지 관리에 주의해주세요.";
                image = context.getResources().getDrawable(R.drawable.icon_self_result_3);
            }
        }
        // Step two overrides step one, so any boiler fault, or rangeGasCnt or meterCnt above
        // zero, yields "경계". For example, counts 0, 3, 0, 0 give "주의" and "30", while 0, 3,
        // 1, 0 give "경계" and "40". With a boiler fault and etcCheckCnt 0, step one sets nothing
        // and this step supplies every field.
        if(boilerCheckCnt > 0 || rangeGasCnt > 0 || meterCnt > 0){
            //경계 : 40
            txt = "경계";
            title = "정밀점검이 필요해요!";
            subTitle = "";
            subBoilerText2 = "가스앱에서 예약하고!\n전문가에게 안전점검도 받을 수 있어요!";
            btnTxt2 = "예약하기";
            guideTxt = "가스앱의 방문서비스 예약화면으로 이동됩니다.";
            image = context.getResources().getDrawable(R.drawable.icon_self_result_4);
            // isReservationBtn is set only here, so the reservation button is on exactly when the
            // grade is "경계".
            isReservationBtn = true;
        }

        // This block is separate from the grade blocks, and only a boiler fault turns on the A/S
        // call button. Counts 1, 0, 0, 0 therefore turn on the A/S and reservation buttons but not
        // the call-center button.
        if(boilerCheckCnt > 0){
            subBoilerText1 = "보일러 A/S센터를 안내해드려요!";
            btnTxt1 = "전화연결";
            isASBtn = true;
        }
        // Any rangeGasCnt or meterCnt above zero sets this button as well as the "경계" grade.
        if(rangeGasCnt > 0 || meterCnt > 0){
            btnTxt = "콜센터 전화하기";
            subBoilerText = "가스누출 신고는 콜센터로 연락해 주세요!";
            isCallCenterBtn = true;
        }

        //최종결과 값 만들기.
        switch (txt){
            case "정상":
                chkRslt = "10";
                break;
            case "양호":
                chkRslt = "20";
                break;
            case "주의":
                chkRslt = "30";
                break;
            case "경계":
                chkRslt = "40";
                break;
            case "심각":
                chkRslt = "50";
                break;
        }
    }

    public String getChkRslt() {
        return chkRslt;
    }

    public String getTxt() {
        return txt;
    }

    public Context getContext() {
        return context;
    }

    public int getBoilerCheckCnt() {
        return boilerCheckCnt;
    }

    public int getEtcCheckCnt() {
        return etcCheckCnt;
    }

    public Drawable getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public String getSubBoilerText() {
        return subBoilerText;
    }

    public String getSubBoilerText1() {
        return subBoilerText1;
    }

    public String getSubBoilerText2() {
        return subBoilerText2;
    }

    public String getBtnTxt1() {
        return btnTxt1;
    }

    public String getBtnTxt2() {
        return btnTxt2;
    }

    public String getGuideTxt() {
        return guideTxt;
    }

    public boolean isASBtn() {
        return isASBtn;
    }

    public boolean isReservationBtn() {
        return isReservationBtn;
    }

    public boolean isCallCenterBtn() {
        return isCallCenterBtn;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean onFiltering(String query) {
        return false;
    }
}
