// Stand-in for React Native's Promise: the answer a module method sends back to JavaScript.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable reason);
}
