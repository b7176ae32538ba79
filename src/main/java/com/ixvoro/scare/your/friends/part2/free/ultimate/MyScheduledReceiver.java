/*
 * Opens Ghost_Image whenever a broadcast reaches this receiver.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyScheduledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

                // Launch the activity
                Intent i = new Intent(context, Ghost_Image.class);
                // A receiver's context is not an activity, so starting one from it needs a new
                // task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);
        }
}
