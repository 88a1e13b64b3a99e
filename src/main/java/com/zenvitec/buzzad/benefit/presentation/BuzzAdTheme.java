package com.zenvitec.buzzad.benefit.presentation;

import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme;

/**
 * The theme of every SDK view that has no theme of its own.
 */
public class BuzzAdTheme extends ZenvitecTheme<BuzzAdTheme> {
    public static final BuzzAdTheme globalTheme = new BuzzAdTheme();

    public static BuzzAdTheme getGlobalTheme() {
        return globalTheme;
    }
}
