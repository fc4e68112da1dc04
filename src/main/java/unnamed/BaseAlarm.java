package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_Start;

import java.util.Calendar;

/**
 * A weekly job run by the alarm clock (the scheduled import, the scheduled backup): on each of
 * its days (Calendar day codes, Sunday = 1) at its hour and minute, the alarm starts the app with
 * the job's flag, and the start opens the sync screen on that job. Each subclass says its days, time
 * and flag (getDescription is the name of the boolean extra the start reads).
 */
public abstract class BaseAlarm extends BroadcastReceiver {

    public abstract Class getTargetClass();

    public abstract String getDescription(Context context);

    public abstract int[] getAlarmIds(Context context);

    public abstract int getHour(Context context);

    public abstract int getMinute(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = new Intent(context, Act_Start.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start.putExtra(getDescription(context), true);
        context.startActivity(start);
    }

    /** One pending intent per day, told apart by the day code. */
    public final PendingIntent pendingIntent(Context context, int day) {
        Intent intent = new Intent(context, getTargetClass());
        return PendingIntent.getBroadcast(context, day, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Cancels the alarms of every day, then sets one repeating weekly alarm per stored day. */
    public final void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            alarmManager.cancel(pendingIntent(context, day));
        }
        int hour = getHour(context);
        int minute = getMinute(context);
        if (hour < 0 || minute < 0) return;
        for (int day : getAlarmIds(context)) {
            if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) continue;
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(day, hour, minute, Calendar.getInstance()),
                    AlarmManager.INTERVAL_DAY * 7, pendingIntent(context, day));
        }
    }

    /** The next time (from now on) that falls on that day of the week at that hour and minute. */
    public static long nextTime(int day, int hour, int minute, Calendar now) {
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.DAY_OF_WEEK, day);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        while (!next.after(now)) next.add(Calendar.WEEK_OF_YEAR, 1);
        return next.getTimeInMillis();
    }
}
