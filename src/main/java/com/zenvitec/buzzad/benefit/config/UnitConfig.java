/*
 * Contract for a unit: supply its id, react to initialization with a Context, and supply a
 * Launcher.
 */
package com.zenvitec.buzzad.benefit.config;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.Launcher;

public interface UnitConfig {
    String getUnitId();
    void onInitialized(Context context);
    Launcher getLauncher();
}
