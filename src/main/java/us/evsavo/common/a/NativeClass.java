/*
 * Square and long shapes, each with a ROTATION variant; start-up picks SQUARE.
 */
package us.evsavo.common.a;

/**
 * The shape of the native ad, set with AGENT.setNativeAdType.
 */
public enum NativeClass {
    SQUARE,
    SQUARE_ROTATION,
    LONG,
    LONG_ROTATION
}
