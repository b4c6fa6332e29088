// Stand-in for React Native's ReactShadowNode (no JavaScript engine, so no layout nodes): the type only.
package com.facebook.react.uimanager;

public class ReactShadowNode {
}
