package com.mivorio.dev585593.app554571;

public final class AdConfig {
    private AdConfig() {
    }

    /** Where on a screen an ad goes. */
    public enum Placement {
        CONTENT
    }
}
