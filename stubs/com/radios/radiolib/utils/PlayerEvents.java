package com.radios.radiolib.utils;

import com.radios.radiolib.objet.UneRadio;

/**
 * Stands in for the player events of the maker's player library: what the playback service
 * (com.milanix.utils.MyPlayerService) reports to the screen.
 */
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
