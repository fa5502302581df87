/*
 * Stand-in for the ad SDK's more-games service (an ad service, not rebuilt): no ad network is
 * reached, so more games are available only when a test's own call sets moreGamesReady.
 */
package c.o;

public class t {
    public static boolean moreGamesReady = false;

    public static boolean a() {
        return moreGamesReady;
    }
}
