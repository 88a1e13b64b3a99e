/*
 * Opens the app icon theme screen and taps its three icons in the order 1, 2, 0. After each tap it
 * checks that the package manager leaves only the tapped IntroActivity alias enabled, that only
 * the tapped row shows its check mark, and that a launcher query then finds exactly that alias.
 * Before any tap, IntroActivity1 is the entry.
 */
package com.lorrolor.scg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app-icon theme: one launcher entry (IntroActivity1/2/3) per icon of assets/appIcon.json. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void aTappedIconIsTheOnlyLauncherEntryLeftOn() {
        AppThemaActivity theme = Robolectric.buildActivity(AppThemaActivity.class).setup().get();
        RecyclerView icons = theme.findViewById(R.id.recyclerView);
        assertEquals(3, icons.getAdapter().getItemCount());
        PackageManager pm = theme.getPackageManager();
        assertEquals("com.lorrolor.scg.IntroActivity1", launcherEntry(pm));
        for (int tap : new int[]{1, 2, 0}) {
            icons.findViewHolderForAdapterPosition(tap).itemView.findViewById(R.id.imgIcon).performClick();
            // Runs the queued main thread work so the component and view changes have taken effect
            // before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 3; i++) {
                ComponentName alias = new ComponentName(theme, "com.lorrolor.scg.IntroActivity" + (i + 1));
                // The enabled state and the check mark must both follow the same index, for
                // example tap 2 enables IntroActivity3 only.
                assertEquals(i == tap ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        pm.getComponentEnabledSetting(alias));
                View check = icons.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.icoChoice);
                assertEquals(i == tap ? View.VISIBLE : View.GONE, check.getVisibility());
            }
            assertEquals("com.lorrolor.scg.IntroActivity" + (tap + 1), launcherEntry(pm));
        }
    }

    /** The one launcher icon that the phone shows, an alias of IntroActivity. */
    private static String launcherEntry(PackageManager pm) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lorrolor.scg");
        List<ResolveInfo> entries = pm.queryIntentActivities(main, 0);
        // Exactly one launcher activity may resolve, and it must be an alias whose target is
        // IntroActivity; its own name is returned.
        assertEquals(1, entries.size());
        assertEquals(IntroActivity.class.getName(), entries.get(0).activityInfo.targetActivity);
        return entries.get(0).activityInfo.name;
    }
}
