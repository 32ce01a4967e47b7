/*
 * Finds the app in the foreground and reports its package, whether it is this app, and whether its
 * top activity looks like an emergency screen. From Lollipop on, the package is the one with the
 * latest last-used time in the daily usage stats over the past two minutes. It is kept only if its
 * newest event in that window is a move to the foreground, or if no event of it is found. Before
 * Lollipop, the top running task's top activity supplies the package. The running-task list is
 * read on every path, because the emergency check uses its top activity's class name.
 */
package sensory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Foreground app provider that uses Android's ActivityManager and UsageStats to
 * locate the top foreground app.
 */
public final class UsageForegroundAppProvider implements ForegroundAppProvider {

    private final Context context;

    public UsageForegroundAppProvider(Context context) {
        this.context = context;
    }

    @Override
	public boolean isDialerApp(String packageName) {
		// Passes the package and this provider's context to AppUtils.
		return AppUtils.hasDialerApp(packageName, context);
	}

    @Override
    public ForegroundAppInfo getForegroundApp() {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is used; the 10 limits how many tasks are returned.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(10);
        final ActivityManager.RunningTaskInfo foregroundAppInfo;
        if (task != null && !task.isEmpty()) {
            foregroundAppInfo = task.get(0);
        } else {
            foregroundAppInfo = null;
        }

        String packageName;
        boolean isEmergency = false;

        // Find the foreground app
        if(PermissionUtils.isLollipopOrLater()) {
            final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            final long endTime = System.currentTimeMillis();
            // The window is the last two minutes: 1000 ms x 60 x 2 = 120000 ms.
            final long beginTime = endTime - 1000*60*2;
            String result = "";
            UsageEvents.Event event = new UsageEvents.Event();
            List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
            // A null or empty list, such as when usage access is not granted, leaves the package
            // unknown.
            if (usageStats == null || usageStats.size() == 0) {
                packageName = null;
            } else {
                // Most recently used first
                Collections.sort(usageStats, new Comparator<UsageStats>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public int compare(UsageStats usageStats, UsageStats t1) {
                        // Comparing t1 with the first argument reverses the natural order, so
                        // larger last-used times sort first.
                        return ((Long)t1.getLastTimeUsed()).compareTo(usageStats.getLastTimeUsed());
                    }
                });
                String usagePackageName = usageStats.get(0).getPackageName();
                Integer usageEventType = 0;
                // Starts at 0, so the first matching event with a positive timestamp replaces it.
                Long eventTimeStamp = Long.valueOf(0);
                UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime,endTime);
                // Keeps the type and time of the newest event that belongs to the most recently
                // used package; events of other packages are skipped.
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event);
                    if (event.getPackageName().equals(usagePackageName)) {
                        if (event.getTimeStamp() > eventTimeStamp) {
                            usageEventType = event.getEventType();
                            result = event.getPackageName();
                            eventTimeStamp = event.getTimeStamp();
                        }
                    }
                }
                Log.d("TopApplicationProvider", "usage package name: " + usagePackageName);
                Log.d("TopApplicationProvider", "event package name: " + result);
                Log.d("TopApplicationProvider", "---------------------------------------------");
                Log.d("TopApplicationProvider", "event type: " + usageEventType.toString());

                // If the newest event is anything other than a move to the foreground, such as a
                // move to the background, the package is treated as no longer on top and gives
                // null. If no event was found, result stays empty and the package is kept.
                if(usagePackageName.equals(result) && usageEventType != UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    Long packageTimeStamp = usageStats.get(0).getLastTimeStamp();
                    // Used only for the log lines below; it does not affect the result.
                    Long timeDiffInMilliSec = eventTimeStamp - packageTimeStamp;
                    Log.d("TopApplicationProvider", "packageTimeStamp: " + packageTimeStamp.toString());
                    Log.d("TopApplicationProvider", "eventTimeStamp:   " + eventTimeStamp.toString());
                    Log.d("TopApplicationProvider", "Time diff (s) :   " + timeDiffInMilliSec.toString());

                    packageName = null;
                } else {
                    packageName = usagePackageName;
                }
            }

        } else {
            if (foregroundAppInfo != null) {
                // Before Lollipop, the top activity of the first running task names the package.
                packageName = foregroundAppInfo.topActivity.getPackageName();
            } else {
                packageName = null;
            }
        }

        boolean isSelf = false;
        // isSelf and isEmergency stay false whenever no package was found.
        if (packageName != null) {
            isSelf = packageName.equals(context.getPackageName());

            // On Lollipop and later, this still reads the running-task top activity, which is not
            // compared with packageName.
            if (foregroundAppInfo != null) {
                ComponentName topActivity = foregroundAppInfo.topActivity;

                String className = topActivity.getClassName();
                // Any class name containing Emergency counts; the match is case-sensitive.
                isEmergency = className.contains("Emergency");
            }

        }

        return new ForegroundAppInfo(packageName, isSelf, isEmergency);
    }

}
