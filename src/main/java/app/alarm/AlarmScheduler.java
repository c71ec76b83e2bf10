/*
 * Schedules and cancels exact wake-up alarms for work specs, each alarm keyed by an integer id
 * tied to its work spec. scheduleAlarm looks up a stored id first. If one exists, it cancels that
 * alarm and sets it again with the new time. If not, it draws a fresh id from the counter stored
 * under next_alarm_manager_id, pairs that id with the work spec, and sets the alarm. cancelAlarm
 * and setExactAlarm both use the id as the PendingIntent request code with an intent from ASBA.b,
 * so cancel finds what set created only when the id and work spec match.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import cylalin.work.impl.background.systemalarm.ASBA;

import app.ids.AlarmIdLock;
import def.c2.IC2;
import def.d2.KD2;
import def.l2.DL2;
import def.l2.FL2;
import def.l2.GL2;
import def.l2.IL2;

public class AlarmScheduler {

    public static final String TAG = IC2.e("Alarms");

    /**
     * FLAG_NO_CREATE makes getService return null when no matching PendingIntent exists; in that
     * case, or when no AlarmManager is available, nothing is cancelled.
     */
    public static void cancelAlarm(Context context,
                                   String workSpecId,
                                   int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = ASBA.b(context, workSpecId);
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            IC2.c().a(TAG, String.format(
                    "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                    workSpecId,
                    alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context,
                                     KD2 workManager,
                                     String workSpecId,
                                     long triggerAtMillis) {
        // The same WorkDatabase supplies the id lookup and the counter.
        WorkDatabase db = workManager.c;
        IL2 systemIdInfoDao = (IL2) db.s();
        GL2 systemIdInfo = systemIdInfoDao.a(workSpecId);
        // The old alarm is cancelled before the same id is set again with the new trigger time.
        if (systemIdInfo != null) {
            cancelAlarm(context, workSpecId, systemIdInfo.b);
            setExactAlarm(
                    context,
                    workSpecId,
                    systemIdInfo.b,
                    triggerAtMillis);
        } else {
            int alarmId;
            // Take the stored next id and advance it, wrapping to 0 after Integer.MAX_VALUE.
            synchronized (AlarmIdLock.class) {
                // The counter is read and advanced while holding the class-wide AlarmIdLock, so
                // concurrent callers each get a different id; db.k() sits in finally so it runs
                // even if the read or write throws.
                db.a();
                db.j();
                try {
                    FL2 preferenceDao = (FL2) db.r();
                    Long longId = preferenceDao.a("next_alarm_manager_id");
                    // A missing counter yields id 0. For example, a stored 7 gives alarmId 7 and
                    // stores 8, while a stored Integer.MAX_VALUE is used as is and then stores 0.
                    alarmId = 0;
                    if (longId != null) {
                        alarmId = longId.intValue();
                    }
                    if (alarmId != Integer.MAX_VALUE) {
                        ((FL2) db.r()).b(new DL2("next_alarm_manager_id", alarmId + 1));
                    } else {
                        ((FL2) db.r()).b(new DL2("next_alarm_manager_id", 0));
                    }
                    db.o();
                } finally {
                    db.k();
                }
            }

            // A GL2 pairing workSpecId with the new id is passed to systemIdInfoDao outside the
            // lock, before the alarm is set.
            systemIdInfoDao.b(new GL2(workSpecId, alarmId));
            setExactAlarm(
                    context,
                    workSpecId,
                    alarmId,
                    triggerAtMillis);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras;
     * RTC_WAKEUP fires at wall-clock triggerAtMillis and wakes the device.
     */
    public static void setExactAlarm(Context context,
                                     String workSpecId,
                                     int alarmId,
                                     long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                ASBA.b(context, workSpecId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // When the AlarmManager service is unavailable, the alarm is silently not scheduled.
        if (alarmManager != null) {
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent);
        }
    }
}
