// Stand-in for React Native's DefaultHardwareBackBtnHandler: back handling when JavaScript leaves it.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
