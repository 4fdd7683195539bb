package com.gism.sdk.event;

import com.gism.sdk.GismEvent;

/**
 * Stand-in for the GISM attribution SDK's role event (ad attribution, not rebuilt).
 */
public class RoleGismEvent {

    public static class Builder extends GismEvent.Builder {
        public Builder() {
            super("role");
        }
    }
}
