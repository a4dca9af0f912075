/*
 * Holds static state for capturing one audio item: the receiver, a local broadcast manager slot,
 * the captured item and an arming flag. When the receiver sees a Paused state while
 * audioCapturePending is true, it stores the broadcast's AudioItem and clears the flag, so each
 * time the flag is armed at most one item is captured.
 */
package com.mivorio.dev585593.app554571;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /** Audio service state receiver.
     * When the service reports that it paused while an item is pending, the reported AudioItem is stored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and intents with a non-matching action are ignored.
            if(intent == null || !"".equals(intent.getAction()))
                return;

            String stateString = intent.getStringExtra("");
            // valueOf throws IllegalArgumentException for a name that matches no constant, and
            // NullPointerException when the extra is missing.
            AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateString);

            // Every state other than Paused is ignored.
            switch(state) {
                case Paused:
                    if(audioCapturePending) {
                        pendingAudioItem = intent.getParcelableExtra("");
                        audioCapturePending = false;
                    }
                    return;
            }
        }
    }

    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioItem pendingAudioItem;

    /**
     * Must be set to true before the pause broadcast arrives for anything to be captured.
     */
    static boolean audioCapturePending;
}
