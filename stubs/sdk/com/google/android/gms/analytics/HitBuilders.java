// Stand-in for Google Analytics' hit builders: each builds the map of fields that Tracker.send logs.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<>();

        HitBuilder(String type) {
            // The hit type goes under the plain key type, and the setters below use plain names
            // such as category, unlike Google Analytics, whose builders use hit parameter keys
            // such as &t and &ec.
            hit.put("type", type);
        }

        @SuppressWarnings("unchecked")
        T set(String field, String value) {
            hit.put(field, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", Long.toString(value));
        }
    }

    public static class SocialBuilder extends HitBuilder<SocialBuilder> {
        public SocialBuilder() {
            super("social");
        }

        public SocialBuilder setNetwork(String network) {
            return set("network", network);
        }

        public SocialBuilder setAction(String action) {
            return set("action", action);
        }

        public SocialBuilder setTarget(String target) {
            return set("target", target);
        }
    }
}
