/*
 * Reacts to any broadcast by logging, showing a long toast and starting the app's launch activity
 * in a new task.
 */
package com.quavatra.dailyplan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver", "闹钟响了");
        Toast.makeText(context, "闹钟响了", Toast.LENGTH_LONG).show();

        Intent launchIntent =  context.getPackageManager().getLaunchIntentForPackage("com.quavatra.dailyplan");
        // NEW_TASK is needed because a receiver's context is not an activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launchIntent);
    }
}
