package com.gism.sdk.event;

import com.gism.sdk.GismEvent;

/**
 * Stand-in for the GISM attribution SDK's custom event (ad attribution, not rebuilt).
 */
public class CustomGismEvent {

    public static class Builder extends GismEvent.Builder {
        public Builder() {
            super("custom");
        }

        public Builder action(String action) {
            return put("action", action);
        }
    }
}
