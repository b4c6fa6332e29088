// Stand-in for React Native's ViewManager (no JavaScript engine, so no native views are made): the type only.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
}
