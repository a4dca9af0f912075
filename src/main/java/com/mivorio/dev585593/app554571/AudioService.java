package com.mivorio.dev585593.app554571;

public final class AudioService {
    private AudioService() {
    }

    /** The playback states the service reports (by name) in its broadcasts. */
    public enum PlaybackState {
        Paused
    }
}
