/*
 * List model for one check question. It holds the display text and a result that stays null until
 * set; SelfCheckGroupItemHolder reads the result as "N", "Y" or unanswered. Its type is 0, and
 * filtering never matches.
 */
package com.lorrolor.scg.adapter;

import com.scglab.common.listadapter.ListItem;

public class SelfCheckItem extends ListItem {
    private String checkText;   //메뉴 텍스트

    private String result;

    public SelfCheckItem(String checkText){
        this.checkText = checkText;
    }

    public String getCheckText() {
        return checkText;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean onFiltering(String query) {
        return false;
    }
}
