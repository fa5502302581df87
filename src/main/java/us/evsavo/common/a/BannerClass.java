/*
 * A single placement value, passed to AGENT.adRequestBanner.
 */
package us.evsavo.common.a;

/**
 * Where a requested banner is placed.
 */
public enum BannerClass {
    CENTER_BOTTOM
}
