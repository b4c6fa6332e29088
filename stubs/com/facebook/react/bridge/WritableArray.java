// Stand-in for React Native's WritableArray: an array built for JavaScript.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushMap(WritableMap map);
}
