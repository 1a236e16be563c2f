/*
 * Declares an empty public class that holds no state or behavior.
 */
package org.cocos2dx.javascript;

public class AdMobInterstitial {
}
