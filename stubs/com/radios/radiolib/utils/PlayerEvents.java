// Stand-in for the player library's player events (not served here): what the playback service reports to the screen.
package com.radios.radiolib.utils;

import com.radios.radiolib.objet.UneRadio;

public interface PlayerEvents {

    interface Listener {
        void onPositionChanged(long radioId, long position);

        void onLoading(String id);

        void onPlayRequest(String id);

        void onPaused();

        void onStopped();

        void onPrevious();

        void onConnected();

        void onTitleChanged(String title, boolean success);

        void onError(String message, boolean connectionError);

        void onLoaded(String id);

        void onRadioChanged(UneRadio radio);

        void onNext();

        void onTimerTick(int secondsLeft);

        void onBufferingUpdate(int progress);

        void onStarted();
    }
}
