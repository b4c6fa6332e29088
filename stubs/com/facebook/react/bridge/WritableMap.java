// Stand-in for React Native's WritableMap: an object built for JavaScript.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putMap(String key, WritableMap value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);
}
