/*
 * Relays ad events from the ads SDK to an Android Handler. Only a finished load does anything: it
 * sends a message whose what is 121, and only when a handler was supplied. Every other callback,
 * including load failure, does nothing.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener
{
    private Context context;
    private Handler handler;
    public AdEventListener(Context context,Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }


    /** Other callbacks **/
    @Override
    public void onAdLoaded() {

        // notify the handler of the ad event
        Message msg = new Message();
        // Receivers can only tell this event apart by what == 121; with a null handler the event
        // is simply dropped.
        msg.what = 121;
        if (handler != null)
            handler.sendMessage(msg);

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {

        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {


    }
}
