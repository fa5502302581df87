/*
 * Keeps one Play Games client per helper and reports every sign-in outcome to a single listener
 * through notifyListener. Call setup before onStart, because onStart's reconnect reports its
 * result at once and nothing is told while no listener is set. beginUserInitiatedSignIn starts the
 * sign-in screen from the current activity. That activity must pass its results to
 * onActivityResult, which hands the code to the client and records a failure reason. onStop
 * disconnects, and each onStart swaps in the activity it is given.
 */
package com.drasavia.games.leaderboards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Drives the Play Games sign-in for GameLeaderboards. A user-initiated sign-in starts the
 * service's sign-in screen for a result: RESULT_OK signs in and calls onSignInSucceeded, any other
 * result calls onSignInFailed and keeps the reason.
 */
public class GameHelper {
    private static final String TAG = "GameHelper";

    /**
     * Request code of the sign-in screen. GameLeaderboards uses 5000 and 5001 for its own.
     */
    static final int RC_SIGN_IN = 9001;

    /**
     * Exactly one of these runs per notifyListener call; onStart also calls onSignInFailed when no
     * earlier account connects.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /**
     * Why the last sign-in failed: the sign-in screen's result code.
     */
    public static class SignInFailureReason {
        private final int mActivityResultCode;

        public SignInFailureReason(int activityResultCode) {
            mActivityResultCode = activityResultCode;
        }

        public int getActivityResultCode() {
            return mActivityResultCode;
        }
    }

    /**
     * Swapped at each onStart, so the sign-in screen and dialogs use the most recently started
     * activity.
     */
    private Activity mActivity;
    private final GoogleApiClient mClient = new GoogleApiClient();
    /**
     * Null until setup; outcomes are then only logged.
     */
    private GameHelperListener mListener = null;
    private boolean mConnectOnStart = true;
    private boolean mDebugLog = false;
    /**
     * Null means no failure is recorded; it is set only when onActivityResult leaves the client
     * disconnected.
     */
    private SignInFailureReason mSignInFailureReason = null;

    /**
     * Only the games client is served, so clientsToUse picks nothing else.
     */
    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    /**
     * Reconnects an account that signed in before, without the sign-in screen, when connect-on-start
     * is on.
     */
    public void onStart(Activity activity) {
        mActivity = activity;
        if (mConnectOnStart) {
            mClient.connect();
            // The result is read straight after connect, so a player who never signed in gets
            // onSignInFailed here.
            notifyListener(mClient.isConnected());
        }
    }

    public void onStop() {
        mClient.disconnect();
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        if (isSignedIn()) {
            notifyListener(true);
            return;
        }
        // Cleared first so hasSignInError reflects only this attempt; a later RESULT_OK leaves it
        // null.
        mSignInFailureReason = null;
        debugLog("starting the sign-in screen");
        // RC_SIGN_IN lets onActivityResult pick this result out from the activity's other
        // requests.
        mActivity.startActivityForResult(mClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        // The client learns the code first, so isConnected below already reflects it;
        // RESULT_CANCELED, for example, leaves it disconnected and is stored as the reason.
        mClient.onSignInResult(responseCode);
        if (!mClient.isConnected()) {
            mSignInFailureReason = new SignInFailureReason(responseCode);
        }
        notifyListener(mClient.isConnected());
    }

    public void signOut() {
        Games.signOut(mClient);
    }

    /**
     * Unlike onStart, this tells the listener nothing.
     */
    public void reconnectClient() {
        mClient.disconnect();
        mClient.connect();
    }

    /**
     * The sign-in service here sends no invitations.
     */
    public String getInvitationId() {
        return null;
    }

    public boolean hasSignInError() {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailureReason;
    }

    public Dialog makeSimpleDialog(String text) {
        return makeSimpleDialog(null, text);
    }

    public Dialog makeSimpleDialog(String title, String text) {
        // create() returns the dialog unshown, so the caller shows it; the OK button has no
        // listener and only dismisses.
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    private void notifyListener(boolean success) {
        // Logged before the null check, so outcomes are logged even with no listener.
        debugLog("sign-in " + (success ? "succeeded" : "failed"));
        if (mListener == null) {
            return;
        }
        if (success) {
            mListener.onSignInSucceeded();
        } else {
            mListener.onSignInFailed();
        }
    }

    private void debugLog(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
