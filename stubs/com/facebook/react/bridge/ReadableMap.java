// Stand-in for React Native's ReadableMap: an object received from JavaScript.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);

    int getInt(String name);
}
