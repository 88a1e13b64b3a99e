/*
 * String keys for three stored preference entries: a profile-set-done flag, terms agreement and
 * the user id. Each key's text equals its constant name.
 */
package com.lorrolor.scg.cstalk.adapter.cashSlide;

public class PrefKeys {
    public static final String PREF_KEY_BUZZSCREEN_USER_PROFILE_SET_DONE = "PREF_KEY_BUZZSCREEN_USER_PROFILE_SET_DONE";
    public static final String PREF_KEY_TERM_AGREE = "PREF_KEY_TERM_AGREE";
    public static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
}
