package com.zenvitec.buzzad.benefit.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Application 의 백그라운드 상태에 대한 정보 제공
 *
 */
public class PlatformUtils {

	/**
	 * App 의 Standby Bucket 레벨을 확인한다.
	 * Standby Bucket Level 을 가져오는 API 는 28이상을 제공한다.
	 *
	 * @param context {@link Context}
	 * @return Android 9 이상인 경우에만 연산작업을 수행하며, 해당 레벨을 리턴한다. 그 외에는 -1
	 */
	public static int getAppStandbyBucket(final Context context) {
		// getAppStandbyBucket exists only from API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Service.USAGE_STATS_SERVICE);

			return usageStatsManager.getAppStandbyBucket();
		}
		// -1 signals an unsupported API level, not a bucket value.
		return -1;
	}

	/**
	 * Service 가 현재 앱의 package 에서 Running 되고 있는지 확인한다.
	 *
	 * @param context     {@link Context}
	 * @param serviceName Running 상태를 확인할 ServiceName
	 * @return 현재 앱 패키지에서 해당 서비스가 실행 중이면 TRUE, 아니면 FALSE
	 */
	public static boolean isServiceRunning(final Context context, final String serviceName) {
		final ActivityManager manager = (ActivityManager) context.getSystemService(Service.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running entry, so none is cut off by the limit.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// Both the package and the class name must match, so serviceName must be the fully
			// qualified class name.
			if (service.service.getPackageName().equals(context.getPackageName()) && service.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * SDK Level 이 26 이상이고, 현재앱이 BatteryOptimizations 에 등록되어 있는지 확인한다.
	 *
	 * @param context {@link Context}
	 * @return BatteryOptimizations 에서 제외되지 않았다면 TRUE, 제외되었거나 26 미만이면 FALSE
	 */
	public static boolean isInBatteryOptimizations(final Context context) {
		final PowerManager powerManager = (PowerManager) context.getSystemService(Activity.POWER_SERVICE);

		// Below API 26 this always reports false, whatever the real setting is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
		}
		return false;
	}

	/**
	 * Application 이 Restricted 필터링 되었는지 확인.
	 * API 는 28 이상 지원
	 *
	 * @param context {@link Context}
	 * @return Android 9 이상에서 Restricted 상태이면 TRUE, 아니면 FALSE
	 */
	public static boolean isBackgroundRestricted(final Context context) {
		// isBackgroundRestricted exists only from API 28. Older versions report false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Service.ACTIVITY_SERVICE);
			return activityManager.isBackgroundRestricted();
		}
		return false;
	}

	/**
	 * Standby 모드 상태인지 확인
	 *
	 * @param context {@link Context}
	 * @return 현재 Standby Mode 이면 TRUE, 아니면 FALSE
	 */
	public static boolean isAppInactive(final Context context) {
		final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Service.USAGE_STATS_SERVICE);
		return usageStatsManager.isAppInactive(context.getPackageName());
	}

	/**
	 * 완전 투명하게
	 */
	public static void setStatusBarTransparent(Activity activity) {
		// setStatusBarColor takes effect only when the system bar background flag is set and
		// translucent status is cleared. The navigation bar stays translucent.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
	}

	/**
	 * Collects every package running a service with this class name. The set drops duplicate
	 * packages and is empty when nothing matches.
	 */
	public static Set<String> getRunningServicePackageSet(final Context context, final String serviceName) {
		final ActivityManager manager = (ActivityManager) context.getSystemService(Service.ACTIVITY_SERVICE);
		final Set<String> packageSet = new HashSet<>();
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(serviceName)) {
				packageSet.add(service.service.getPackageName());
			}
		}
		return packageSet;
	}
}
