// Stand-in for StartApp's StartAppAd, which can't be had here: the members the screens call, each
// doing nothing. It shows and sends nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /**
     * No SDK setup happens here, unlike StartApp's init.
     */
    public static void init(Context context, String devId, String appId) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }

    public static void showSlider(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
