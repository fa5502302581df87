/*
 * Static bridge between the game's native code and an ad SDK, plus Umeng game analytics. init()
 * must run first: it stores the current Cocos2dx activity in mContext, loads the AGENT class by
 * name and registers a reward listener that reports rewards to native code through
 * adVideoPlayCompleted. Most ad calls return early while mContext is null, and the analytics calls
 * pass their arguments straight to UMGameAgent. UI work such as the store page and the exit prompt
 * is posted to the activity's UI thread. The native methods at the end are bound through JNI.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import us.evsavo.common.AGENT;
import us.evsavo.common.RewardListener;
import us.evsavo.common.a.d.act.OnExit;

public class Cocos2dxAdvertisement {
    static String TAG = Cocos2dxAdvertisement.class.getSimpleName();
    static Class<?> mSdkClass = null;
    static Activity mContext = null;

    static Dialog  mExitDialog = null;
    static public boolean init()
    {

        String cName = "us.evsavo.common.AGENT";

        boolean ifOK = true;

        // The Cocos2dx context must be an Activity; this cast sits outside the try block, so a
        // failed cast is not turned into a false result.
        mContext = (Activity) Cocos2dxActivity.getContext();

        try {

            // If AGENT cannot be loaded, Class.forName throws ClassNotFoundException before the
            // listener is registered, and init returns false.
            mSdkClass = Class.forName(cName);

            AGENT.setRewardListener(mRewardListener);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, cName + " not found !");
            ifOK = false;
        }  catch (Exception e) {
            Log.e(TAG, "some method not found!");
            ifOK = false;
        }

        return ifOK;
    }

    static public void showGameAd(int idx)
    {
        if (mContext == null )
            return;

        // A negative index selects the overload without an index: -1 calls showGameAd(mContext),
        // while 2 calls showGameAd(mContext, 2).
        if (idx < 0)
        {
            AGENT.showGameAd(mContext);
        }else
        {
            AGENT.showGameAd(mContext, idx);
        }
    }


    static public void showRate()
    {

        Log.e(TAG, "show rate!!!!");

        if (mContext != null )
        {
            mContext.runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        // The market URI names this app's own package; if no app can open it,
                        // startActivity throws and the catch below only logs it.
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    } catch( Exception e){
                        Log.e(TAG, "call market is not found!! pkg =" + mContext.getPackageName());
                    }
                }
            } );
        }


    }

    static public void showMoreGameScene()
    {
        if (mContext == null )
            return;

        AGENT.showMoreGames(mContext);
    }

    static public void gameStartAgain()
    {
        if (mContext == null )
            return;
    }


    static public boolean getNativeLoaded()
    {
        return AGENT.getNativeLoaded();
    }

    //是否显示Banner

    static public void showBanner(boolean bShow)
    {
        if (bShow)
        {
            AGENT.showBanner(mContext);
        }else{
            AGENT.hideBanner(mContext);
        }
    }

    static public void nativeAdShow(int w, int h, int x, int y)
    {
        if (mContext!=null)
        {
            AGENT.nativeAdShow(w,h,x,y);
        }
    }

    static public void nativeAdHide()
    {
        if (mContext!=null)
        {
            AGENT.nativeAdHide();
        }
    }

    static public boolean getNativeWithBanner()
    {
        return AGENT.getNativeWithBanner();
    }

    static public boolean getNativeWithNgs()
    {
        return AGENT.getNativeWithNgs();
    }



    /**
     * mContext is dereferenced at once, so init must have run first. When the SDK's exit flow
     * fires onExitEvent, it runs back-press handling, then SDK cleanup, then the native
     * endMainLoop, in that order.
     */
    static public void showExitDialog()
    {
        mContext.runOnUiThread(new Runnable() {

            public void run() {

                AGENT.exit(mContext,new OnExit() {
                    public void onExitEvent()
                    {
                        mContext.onBackPressed();
                        AGENT.exitExtra();
                        endMainLoop();
                    }
                });
            }
        });


     }




    static public boolean getVideoAdAvailable()
    {
        boolean bA = false;
        // Before init this returns false without querying the SDK.
        if (mContext != null )
            bA = AGENT.canPlayVideo();
        return bA;
    }

    static public void freeAd()
    {

        AGENT.playVideo(mContext);

        if (!AGENT.canPlayVideo())
        {
            mContext.runOnUiThread(new Runnable() {

                public void run() {
                }
            });

        }

    }

    /**
     * The listener is registered in init; the Context argument is ignored and each reward callback
     * is forwarded to the native side.
     */
    private static RewardListener mRewardListener = new RewardListener() {
        @Override
        public void reward(Context context) {
            adVideoPlayCompleted();
        }
    };

    static public boolean getDevAdSwtich()
    {
        return AGENT.getDevAdSwitch();
    }

    static public void devAdClick()
    {
        AGENT.devAdClick();
    }


    static public void  ShowAdVideo() {

        if (mContext == null )
            return;
        AGENT.showVideoAd();

    }

    static public void gameStartPause()
    {
        if (mContext == null )
            return;
    }




    /**
     * Money, coin and gear are forwarded unchanged to Umeng's pay.
     */
    static public void UserPay(double money,double coin,int gear)
    {

        UMGameAgent.pay(money, coin, gear);
    }


    static public void UserPayProp(double money,String item,int num,double price,int gear)
    {

        UMGameAgent.pay(money, item, num, price, gear);
    }


    static public void EntryLevel(String level)
    {

        UMGameAgent.startLevel(level);
    }


    static public void PassLevel(String level)
    {

        UMGameAgent.finishLevel(level);
    }


    static public void FailLevel(String level)
    {

        UMGameAgent.failLevel(level);
    }

    static public void ExtraBonus(double coin,int source)
    {

        UMGameAgent.bonus(coin, source);
    }

    static public void ExtraBonus(String item,int count,double price,int source)
    {

        UMGameAgent.bonus(item, count, price, source);
    }


    static public void SetPlayerLevel(String level)
    {
        // The level arrives as text and is parsed, so "12" becomes 12, while non-numeric text
        // throws NumberFormatException to the caller.
        UMGameAgent.setPlayerLevel(Integer.parseInt(level));
    }


    static public void BuyPropByCoin(String item,int count,double price)
    {

        UMGameAgent.buy(item, count, price);
    }


    static public void UseProp(String item,int count,int price)
    {
        UMGameAgent.use(item, count, price);
    }


    /**
     * All OnEvent overloads pass mContext as the Umeng context.
     */
    static public void OnEvent(String id, String label)
    {
        UMGameAgent.onEvent(mContext, id, label);
    }


    static public void OnEvent(String keyId, HashMap<String, String> map)
    {
        // The map must not be null, because its size is read here for logging.
        Log.d(TAG, "OnEvent=================>item=" + keyId + " map size = " + map.size());
        UMGameAgent.onEvent(mContext, keyId, map);
    }


    static public void OnEvent(String id)
    {
        UMGameAgent.onEvent(mContext, id);
    }

    /**
     * Implemented in the game's native library; Java only declares these entry points.
     */
    static public native void adVideoPlayCompleted();
    public static native void pauseMainGameLoop();
    public static native void resumeMainGameLoop();
    public static native void endMainLoop();


}
