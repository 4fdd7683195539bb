package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the GISM attribution SDK's events (ad attribution, not rebuilt): a name and the
 * values its builder was given.
 */
public class GismEvent {
    private final String name;
    private final Map<String, Object> values;

    GismEvent(String name, Map<String, Object> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }

    public static class Builder {
        private final String name;
        private final Map<String, Object> values = new LinkedHashMap<>();

        protected Builder(String name) {
            this.name = name;
        }

        protected <B extends Builder> B put(String key, Object value) {
            values.put(key, value);
            @SuppressWarnings("unchecked") B self = (B) this;
            return self;
        }

        public Builder putKeyValue(String key, String value) {
            return put(key, value);
        }

        public GismEvent build() {
            return new GismEvent(name, values);
        }
    }
}
