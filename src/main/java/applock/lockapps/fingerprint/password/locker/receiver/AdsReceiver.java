/*
 * Sends a broadcast to itself through a PendingIntent, and on receipt opens LockEmptyActivity in a
 * new task with no animation, again through a PendingIntent.
 */
package applock.lockapps.fingerprint.password.locker.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import applock.lockapps.fingerprint.password.locker.activity.LockEmptyActivity;

import app.analytics.LogUtil;
import def.retry.RetryController;

import java.util.Random;

public class AdsReceiver extends BroadcastReceiver {
    public static void startReceiver(Context context) {
        try {
            Intent intent = new Intent(context, AdsReceiver.class);
            intent.setPackage(context.getPackageName());
            // FLAG_MUTABLE is added only on Android 12 and above, where a PendingIntent must
            // declare whether it can be changed.
            int flag1 = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                 flag1 = flag1 | PendingIntent.FLAG_MUTABLE;
            }
            // The sum of two draws from 0 to 499 gives a request code from 0 to 998, so most calls
            // get a distinct PendingIntent rather than an updated one.
            int requestId = new Random().nextInt(500);
            requestId += new Random().nextInt(500);
            PendingIntent.getBroadcast(context.getApplicationContext(), requestId, intent, flag1).send();
            LogUtil.debug("AdsReceiver startReceiver");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        RetryController.RetryListener callback = LockEmptyActivity.adHolder;
        try {
            Intent i = new Intent(context, LockEmptyActivity.class);
            // NEW_TASK is needed because the receiver's context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                 flag = flag | PendingIntent.FLAG_MUTABLE;

            }
            // The fixed request code 1011 with UPDATE_CURRENT means one PendingIntent is reused
            // and updated each time.
            PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 1011, i, flag);
            pi.send();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
