/*
 * Hands the listener a Context in which to grant the reward.
 */
package us.evsavo.common;

import android.content.Context;

/**
 * Told once for each rewarded video that played to its end. Registered with
 * AGENT.setRewardListener.
 */
public interface RewardListener {
    void reward(Context context);
}
