// Stand-in for React Native's Arguments: makes maps and arrays for JavaScript, backed by plain Java collections.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

    /**
     * React Native's createMap and createArray give objects backed by its native library; these
     * give plain Java collections that hold only what the methods below put in.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    private static class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public int getInt(String name) {
            return (Integer) values.get(name);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            values.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    private static class JavaOnlyArray implements WritableArray {
        private final List<Object> values = new ArrayList<>();

        @Override
        public void pushMap(WritableMap map) {
            values.add(map);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
