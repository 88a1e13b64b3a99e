/*
 * Decides whether video ads can play. The ExoPlayer version is read by reflection. Then it checks,
 * in order: the device API level, an out-of-memory flag recorded for this app version, ExoPlayer's
 * major and minor numbers against 2.11, and Covi SDK integration. The first failure logs a warning
 * and returns false.
 */
package com.zenvitec.buzzad.benefit.presentation.common;

import android.os.Build;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import com.zenvitec.lib.BuzzLog;

import java.lang.reflect.Field;

/**
 * Check compatibility for video view.
 */
public class CompatibilityChecker {
  private final BuzzCoviAgent coviAgent;

  public CompatibilityChecker() {
    this(new BuzzCoviAgent());
  }

  CompatibilityChecker(BuzzCoviAgent coviAgent) {
    this.coviAgent = coviAgent;
  }

  /**
   * Any Throwable during the reflection lookup counts as no ExoPlayer, as does a class with no
   * VERSION field, so video is reported unavailable.
   */
  public boolean isVideoAvailable(int androidVersion) {
    String exoplayerVersion = null;
    try {
      Field[] fields = Class.forName("com.google.android.exoplayer2.ExoPlayerLibraryInfo").getDeclaredFields();
      int length = fields.length;
      for (int i = 0 ; i < length ; i++) {
        if ("VERSION".equals(fields[i].getName())) {
          exoplayerVersion = fields[i].get(null).toString();
          break;
        }
      }
      if (exoplayerVersion == null) {
        throw new ClassNotFoundException();
      }
    } catch (Throwable e) {
      BuzzLog.w("CompatibilityChecker", "Cannot support video ad: Cannot find the Exoplayer");
      return false;
    }

    return isVideoAvailable(androidVersion, "2.11.8", exoplayerVersion);
  }

  public boolean isVideoAvailable() {
    return isVideoAvailable(Build.VERSION.SDK_INT);
  }

  /**
   * Only the first two dot-separated parts must match, compared as strings. With target 2.11.8,
   * version 2.11.3 passes on to the Covi check, while 2.12.0 or a version with one part fails.
   */
  boolean isVideoAvailable(int androidVersion, String mainExoplayerVersion, String exoplayerVersion) {
    if (androidVersion < Build.VERSION_CODES.LOLLIPOP) {
      BuzzLog.w("CompatibilityChecker", "Cannot support video ad: Android version is too low (LOLLIPOP(21) or higher required)");
      return false;
    }

    if (BuzzAdBenefitBase.getInstance().getCore().getVersionContext().isVideoOomOccurred()) {
      BuzzLog.w("CompatibilityChecker", "Cannot support video ad: There has been an OOM in the current version of App.");
      return false;
    }

    String[] targetVersion = mainExoplayerVersion.split("\\.");
    String[] currentVersion = exoplayerVersion.split("\\.");

    final int CHECK_VERSION_NUM = 2;
    if (targetVersion.length >= CHECK_VERSION_NUM && currentVersion.length >= CHECK_VERSION_NUM) {
      for (int i = 0 ; i < CHECK_VERSION_NUM ; i++) {
        if (!targetVersion[i].equals(currentVersion[i])) {
          BuzzLog.w("CompatibilityChecker", "Cannot support video ad: Exoplayer version isn't compatible.");
          return false;
        }
      }
      // Once the version check passes, the result is just whether Covi is integrated; both
      // outcomes are logged.
      boolean isIntegrated = coviAgent.isIntegrated();
      if (isIntegrated) {
        BuzzLog.w("CompatibilityChecker", "Covi SDK is integrated");
      } else {
        BuzzLog.w("CompatibilityChecker", "Cannot support video ad: Covi SDK is not integrated.");
      }
      return isIntegrated;
    } else {
      BuzzLog.w("CompatibilityChecker", "Cannot support video ad: Exoplayer version isn't compatible.");
      return false;
    }
  }

}
