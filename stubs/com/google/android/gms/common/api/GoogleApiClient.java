/*
 * Stand-in for Play Games' client (a sign-in service, not rebuilt): no account or server is
 * reached. Its sign-in screen is an Intent started for a result; RESULT_OK signs an account in and
 * connects, anything else leaves it signed out. A signed-in account reconnects until sign-out.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public class GoogleApiClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

    private boolean mAccountSignedIn = false;
    private boolean mConnected = false;

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public void onSignInResult(int resultCode) {
        mAccountSignedIn = resultCode == Activity.RESULT_OK;
        connect();
    }

    public void connect() {
        // Connects at once, unlike Play services' client, which connects in the background after
        // connect() returns.
        mConnected = mAccountSignedIn;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void signOut() {
        mAccountSignedIn = false;
        disconnect();
    }
}
