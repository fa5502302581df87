/*
 * Hosts the game and passes its lifecycle to the ad and analytics helpers and to GameLeaderboards.
 * It also keeps the open and exit state in the preferences file that PushInfoReceiver reads:
 * resuming marks the game open and clears the exit time, while pausing, or a back press that AGENT
 * reports as an exit, stores the exit hour and marks the game closed. The receiver uses that state
 * to decide when to post a reminder.
 */
package com.zentafen.three.bubbleshooter.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.drasavia.games.leaderboards.GameLeaderboards;
import com.facebook.AppEventsLogger;
import com.gamejoy.manager.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import us.evsavo.common.AGENT;
import us.evsavo.common.a.BannerClass;
import us.evsavo.common.a.NativeClass;

public class EntryActivity extends Cocos2dxActivity {
    SharedPreferences mSharedPreferences = null;
    Handler mHandler = new Handler();
    /**
     * Built while the activity is constructed on the main thread, so its internal Handler uses the
     * main looper.
     */
    GameLeaderboards mLeaderboards = new GameLeaderboards();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         AGENT.setNativeAdType(NativeClass.SQUARE);
         AGENT.useUmengGame(true);
         AGENT.onCreate(this); 
         AGENT.showFullScreen(this);
         AGENT.adRequestBanner(this, BannerClass.CENTER_BOTTOM);
         mSharedPreferences = getSharedPreferences(PushInfoReceiver.STORE_FILE_NAME, Context.MODE_PRIVATE);
         AdManager.init(this);
         AdManager.initFBAdBottom(this);
         AdManager.showFullCB();
         mLeaderboards.onCreate(savedInstanceState, this);

    }

    @Override
    public void onBackPressed(){
        boolean showExit = AGENT.onBackPressed();
        if (showExit) {
            SharedPreferences.Editor edi = mSharedPreferences.edit();
            // Stored as whole hours since the epoch, the unit the receiver subtracts from the
            // current hour.
            edi.putLong(PushInfoReceiver.LAST_EXIT_TIME_KEY, System.currentTimeMillis()/PushInfoReceiver.HOUR_TO_MS);
            edi.putBoolean(PushInfoReceiver.OPENING_KEY, false);
            edi.commit();
            PushInfoReceiver.debugPrint("activity", "pushNotify::on back pressed  so save time");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AGENT.onStart(this);
        mLeaderboards.onStart(this);
    }

    @Override
    protected void onResume() { 
        super.onResume();
        AppEventsLogger.activateApp(this);
        AGENT.onResume(this);
        AGENT.getDevAdSwitch();
        
        // Posted, so the status update runs after onResume returns; it cancels any reminder and
        // resets the reminder count.
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
		        PushInfoReceiver.updateOpenGameStatus(EntryActivity.this);
			}
		});
    }

    @Override
    protected void onPause() {
        // Posted runnables run in posting order, so a quick pause followed by a resume still
        // leaves the game marked open.
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
		        SharedPreferences.Editor edi = mSharedPreferences.edit();
		        edi.putLong(PushInfoReceiver.LAST_EXIT_TIME_KEY, System.currentTimeMillis()/PushInfoReceiver.HOUR_TO_MS);
		        edi.putBoolean(PushInfoReceiver.OPENING_KEY, false);
		        edi.commit();
		        PushInfoReceiver.debugPrint("activity", "pushNotify::on pause  so save time");
			}
		});
        AGENT.onPause(this);
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    } 

    @Override
    protected void onStop() {
        AGENT.onStop(this);
        mLeaderboards.onStop();
        super.onStop();
    } 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the helper sees the results of the sign-in screens it started.
        mLeaderboards.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AGENT.onDestroy(this);
        super.onDestroy();
    }
 
}
