// Stand-in for Google Mobile Ads' AdView, which can't be had here: an empty View that the layouts
// hold. It loads, shows and sends nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, unlike Google Mobile Ads, where loadAd requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
