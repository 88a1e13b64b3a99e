package com.lorrolor.scg.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 숫자키패드에서 사용되는 edittext에서 사용하는 커스텀 TextWatcher
 * */
public class NumTextWatcher implements TextWatcher {

    private EditText editNum1;
    private EditText editNum2;
    private String position;
    private int length;

    /**
     * @param position 현재 입력하는 키패드의 위치값
     * @param editNum1 두번째 칸이 비워지면 포커스를 받을 EditText
     * @param editNum2 첫번째 칸이 최대 길이만큼 채워지면 포커스를 받을 EditText
     * @param length 첫번째 칸의 최대 입력 길이
     * */
    public NumTextWatcher(String position, EditText editNum1, EditText editNum2, int length) {
        this.position = position;
        this.editNum1 = editNum1;
        this.editNum2 = editNum2;
        this.length = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the exact strings "first_num" and "second_num" do anything; any other position
        // makes this watcher inert.
        if (position.equals("first_num")) {
            // Focus moves as soon as the text is exactly length long. For example, with a length
            // of 4 it moves on the fourth digit. A length of 0 or less never moves focus.
            if (s.length() > 0 && s.length() == length) {
                editNum2.requestFocus();
            }
        } else if (position.equals("second_num")) {
            // Deleting the second box down to empty sends focus back to editNum1.
            if (s.length() == 0)
                editNum1.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
