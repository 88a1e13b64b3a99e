/*
 * Passes each launch call, with all of its arguments unchanged, to the wrapped launcher. Because
 * the class is Serializable, it can be serialized only when the wrapped launcher can be too.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.LaunchInfo;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface;

import java.io.Serializable;
import java.util.List;

/**
 * The launcher a feed unit uses when its config sets none: it opens landings through the wrapped
 * launcher.
 */
public class FeedBottomSheetAdLauncher extends Launcher implements Serializable {
    /**
     * This field is not transient, so it is written along with this object and must itself be
     * serializable.
     */
    private final Launcher launcher;
    private final String unitId;

    public FeedBottomSheetAdLauncher(Launcher launcher, String unitId) {
        this.launcher = launcher;
        this.unitId = unitId;
    }

    @Override
    public void launch(Context context, LaunchInfo launchInfo, LauncherEventListener eventListener, List<? extends Class<? extends BuzzAdJavascriptInterface>> interfaces) {
        launcher.launch(context, launchInfo, eventListener, interfaces);
    }
}
