/*
 * Dismisses a status-bar notification whose id arrives in the start intent, working on the
 * IntentService worker thread; a missing id leaves all notifications untouched.
 */
package com.adyen.adyenpos.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import com.adyen.library.util.LogDiagnose;

public class CleanNotificationService extends IntentService {

    /**
     * Extra key for the int id to cancel; getIntExtra falls back to the default when the stored
     * value is not an int.
     */
    public static final String NOTIFICATION_ID = "notificationId";
    private static final String tag = "adyen-lib-" + CleanNotificationService.class.getSimpleName();

    public CleanNotificationService() {
        super("CleanNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            // -1 marks an absent extra, so a notification with id -1 can never be cancelled
            // through this service.
            int notificationId = intent.getIntExtra(NOTIFICATION_ID, -1);

            Log.d(tag, String.format( "Cleaning notification: %s", notificationId ));

            if(notificationId != -1) {

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(notificationId);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a null intent, is logged and swallowed here.
            LogDiagnose.logException(tag, "", e, false);
        }
    }

}
