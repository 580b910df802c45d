/*
 * Wraps one BroadcastReceiver for CONNECTIVITY_ACTION that turns every connectivity change into an
 * EventBus post. Callers pair registerReceiver with unregisterReceiver on the Context given to the
 * constructor. Subscribers learn the new state from the event's flag and code.
 */
package com.belvavo.happyfinancing.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belvavo.happyfinancing.mytool.NetworkConnectionState;
import com.dorritro.happyfinancing.envent.InformationEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts InformationEvent("brokennetwork", 200 or 400, connected) on each connectivity change.
 */
public class RegisterBroadReceiver {

    private Context context;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are ignored; the state is read fresh, so each post reflects the
            // active network at delivery time.
            boolean connected = NetworkConnectionState.isNetworkAvailable(context);
            EventBus.getDefault().post(new InformationEvent("brokennetwork",
                    connected ? 200 : 400, connected));
        }
    };

    public RegisterBroadReceiver(Context context) {
        this.context = context;
    }

    public void registerReceiver() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceiver() {
        // Android throws IllegalArgumentException if this receiver isn't registered, so call this
        // once and only after registerReceiver.
        context.unregisterReceiver(receiver);
    }
}
