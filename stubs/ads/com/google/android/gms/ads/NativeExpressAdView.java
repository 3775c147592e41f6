// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the same plain "Ad" box as AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
