/*
 * Connects the game to one Play Games leaderboard: it wraps a GameHelper for sign-in, keeps the
 * best unsubmitted score in an outbox until it can be sent, and opens the leaderboard screen on
 * request. Score updates, show requests, sign-in starts and the initial local load all go through
 * one Handler, so they run in the order sent, on the thread that built the instance. The pending
 * score is mirrored in SecurePreferences, so it survives restarts while signed out. onCreate must
 * run first, because it sets the context, preferences and helper that every other call uses.
 */
package com.drasavia.games.leaderboards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.securepreferences.SecurePreferences;

public class GameLeaderboards implements GameHelper.GameHelperListener {
	private static final String TAG = "GameLeaderboards";
	
	public static final String BEST_SCORE_KEY = "BestScore";
	public static final String RECORD_SIG_IN_KEY = "UserRecordedSigIn";
	private static final int START_PUSH_LEADERBOARDS_MSG = 8;
	private static final int START_SHOW_LEADERBOARDS_MSG = 4;
	private static final int BEGIN_SIGN_IN_MSG = 1;
	private static final int BEGIN_SIGN_IN_AND_RECORD_MSG = 2;
	private static final int LOAD_LOCAL_DATA_MSG = 16;
	
    final int RC_RESOLVE = 5000; 
    final int RC_UNUSED = 5001;

    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS  = 0x02;
    public static final int CLIENT_APPSTATE  = 0x04;
    public static final int CLIENT_ALL   = 0x0F;
    
	protected GameHelper mHelper;
    /**
     * Read only when getGameHelper first creates the helper; changing it afterwards does not
     * affect an existing helper.
     */
    protected int mRequestedClients = CLIENT_GAMES;
    /**
     * Set when the leaderboard is requested while signed out; it is used on sign-in success and
     * cleared on failure.
     */
    private boolean mRequestShowLeaderboard = false;
	
	protected boolean mDebugLog = false;
	private static GameLeaderboards mSelfObj = null;
	private Dialog mExitDialog = null;
	private Context mContext = null;
	private SharedPreferences mSecureUserData = null;
    
    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    /**
     * Creates the helper once, with the client flags and debug setting current at that moment;
     * later calls return that same helper whatever activity is passed.
     */
    public GameHelper getGameHelper(Activity activity) { 
        if (mHelper == null) {   
            mHelper = new GameHelper(activity, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        
        return mHelper; 
    }

    public GameLeaderboards() {
        super(); 
    }
    
    public GameLeaderboards(int requestedClients) {
        super(); 
        setRequestedClients(requestedClients);
    }
    
    /**
     * Repeated calls keep the existing preferences and helper but replace the context and the
     * static instance. The local load is queued, so it runs after this returns but before any
     * score update sent later, which then compares against the restored best.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        mContext = activity;
        mSelfObj = this;
        if (mSecureUserData == null) {
        	mSecureUserData = new SecurePreferences(mContext);
        }
        if (mHelper == null) {
            getGameHelper(activity);
        }
 
        mHelper.setup(this);
        mHelper.setConnectOnStart(false);
        // Load local data 
        mHandler.sendEmptyMessage(LOAD_LOCAL_DATA_MSG);
    } 
    
    public void onStart(Activity activity) {
        // A pending show request is kept: the sign-in screen restarts the activity before its result.
        mHelper.onStart(activity);
    } 

    public void onStop() { mHelper.onStop(); } 

    public void onActivityResult(int request, int response, Intent data) {
    	mHelper.onActivityResult(request, response, data);
    }
    
    protected GoogleApiClient getApiClient() { return mHelper.getApiClient(); }

    protected boolean isSignedIn() { return mHelper.isSignedIn(); }

    protected void beginUserInitiatedSignIn() { mHelper.beginUserInitiatedSignIn(); }

    protected void signOut() { mHelper.signOut(); }

    protected void showAlert(String message) {
    	mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
    	mHelper.makeSimpleDialog(title, message).show();
    }

    /**
     * Reaches only a helper that already exists and leaves mDebugLog unchanged, so a helper
     * created later still uses mDebugLog's value.
     */
    protected void enableDebugLog(boolean enabled) {
        if (mHelper!=null) mHelper.enableDebugLog(enabled);
    }
    
    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        Log.w(TAG,
              "GameLeaderboards.enabledDebugLog(bool,String) is deprecated. " +
              "Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

    protected String getInvitationId() {
    	return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
    	mHelper.reconnectClient();
    } 

    protected boolean hasSignInError() {
    	return mHelper.hasSignInError();  
    } 

    protected GameHelper.SignInFailureReason getSignInError() {
    	return mHelper.getSignInError(); 
    }

	@Override
	public void onSignInFailed() {
    	mRequestShowLeaderboard = false;
        if (mHandler.hasMessages(START_SHOW_LEADERBOARDS_MSG)) {
        	mHandler.removeMessages(START_SHOW_LEADERBOARDS_MSG);
        }
	}
  
	@Override
	public void onSignInSucceeded() {
        if (!mOutbox.isEmpty()) {
        	pushLeaderboards(mContext);
        }
        
        if (mRequestShowLeaderboard) mHandler.sendEmptyMessage(START_SHOW_LEADERBOARDS_MSG);
        mRequestShowLeaderboard = false;
	}

	/**
	 * Returns null until some instance's onCreate has run; the declared type is Object, so callers
	 * must cast.
	 */
	public static Object getLeaderboardsObj() {
        return mSelfObj;
    }
    
    /**
     * Does nothing before onCreate. When signed out it starts sign-in and leaves opening the
     * screen to onSignInSucceeded.
     */
    public void onShowLeaderboardsRequested() {
    	if (mContext != null) {
    		if (isSignedIn()) {
	 			mHandler.sendEmptyMessage(START_SHOW_LEADERBOARDS_MSG);
    		} else {
    			mRequestShowLeaderboard = true;
    	    	mHandler.sendEmptyMessage(BEGIN_SIGN_IN_MSG);
    		}
    	}
    }
    
    /**
     * The score travels as arg1; the handler compares it with the pending best.
     */
    public void updateLeaderboards(int finalScore) {
    	mHandler.obtainMessage(START_PUSH_LEADERBOARDS_MSG, finalScore, 0).sendToTarget();
    }
    
    /**
     * Signed out, the pending score is stored so it survives a restart. Signed in, it is submitted
     * and replaced by -1, which is then stored so a restored value is never sent again. Example:
     * 120 earned while signed out is saved, a later 90 is dropped by the handler, and after
     * sign-in 120 is submitted and -1 stored.
     */
    public void pushLeaderboards(Context context) {
        if (!isSignedIn()) mOutbox.saveLocal(context);
        else {
			if (mOutbox.mBestScore >= 0) {
				Games.Leaderboards.submitScore(getApiClient(),
						context.getString(R.string.leaderboard_high_levels),
						mOutbox.mBestScore);
				
				mOutbox.mBestScore = -1;
			}
			mOutbox.saveLocal(context);
        }
    } 
    
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both codes start sign-in; only the record variant also sets RECORD_SIG_IN_KEY, and
			// it writes only if the flag is not already true.
			case BEGIN_SIGN_IN_AND_RECORD_MSG:
			case BEGIN_SIGN_IN_MSG:
				beginUserInitiatedSignIn();
				
				if (msg.what != BEGIN_SIGN_IN_MSG &&
					!mSecureUserData.getBoolean(RECORD_SIG_IN_KEY, false)) {
        	    	SharedPreferences.Editor edi = mSecureUserData.edit();
        	    	edi.putBoolean(RECORD_SIG_IN_KEY, true);
        	    	edi.commit();
				}
				
				break;
			case START_SHOW_LEADERBOARDS_MSG:
				// mContext was set from an Activity in onCreate, so the cast holds; the result
				// returns under RC_UNUSED.
				Activity act = (Activity) mContext;
				act.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), mContext
						.getString(R.string.leaderboard_high_levels)),
						RC_UNUSED);
				break;
			case START_PUSH_LEADERBOARDS_MSG:
				final int finalScore = msg.arg1;
				// Only a higher score replaces the pending best, which avoids a repeated write or
				// submit. After a submit nothing is pending (-1), so any score goes.
				if (finalScore > mOutbox.mBestScore) {
					mOutbox.mBestScore = finalScore;
					pushLeaderboards(mContext);
				}
				break;
			case LOAD_LOCAL_DATA_MSG:
				mOutbox.loadLocal(mContext);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
    };
    
    class AccomplishmentsOutbox {
    	/**
    	 * Best score not yet submitted; any negative value means nothing is pending.
    	 */
    	int mBestScore = -1;
    	
        boolean isEmpty() {
        	return mBestScore < 0;
        }
        
        /**
         * Writes to the outer instance's secure preferences with commit, which blocks until
         * stored.
         */
        public void saveLocal(Context ctx) {
        	SharedPreferences.Editor edi = mSecureUserData.edit();
        	edi.putInt(BEST_SCORE_KEY, mBestScore);
        	edi.commit();
        }
        
        /**
         * A missing key yields -1, an empty outbox.
         */
        public void loadLocal(Context ctx) {
        	mBestScore = mSecureUserData.getInt(BEST_SCORE_KEY, -1);
        }
    } 
    
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
}
