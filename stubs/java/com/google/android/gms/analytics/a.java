/*
 * Part of the Google Analytics stand-in: the short names under which the tracker's callers build
 * an event hit: b is the event builder, with a(category), b(action), c(label), and a() to build.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {

    public static class b {

        private final Map<String, String> hit = new LinkedHashMap<>();

        public b a(String category) {
            hit.put("category", category);
            return this;
        }

        public b b(String action) {
            hit.put("action", action);
            return this;
        }

        public b c(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> a() {
            return new LinkedHashMap<>(hit);
        }
    }
}
