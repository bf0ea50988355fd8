/*
 * Singleton client that holds a ready video-ad Intent and keeps ad availability in step with
 * FyberAdsManager. initialize stores the Activity and reads the app id and secret token from
 * environment properties. onVideoReceived stores the Intent and marks an ad available, and
 * OnNoVideosAvailable clears both and logs the miss. playVideo launches the stored Intent on the
 * UI thread and reports the ad start. onDestory drops the shared instance, so the next getInstance
 * call builds a fresh one.
 */
package com.draviria.animaltown.fyber;

import android.app.Activity;
import android.content.Intent;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.FyberAdsManager;
import com.draviria.util.BuildEnvHelper;

public class AndroidFyberVideoAdsClient implements IVideoAdsClient {

    /**
     * Shared instance; onDestory sets it back to null, so a later getInstance returns a new object
     * with no context or credentials.
     */
    private static AndroidFyberVideoAdsClient fyberVideoAdsManager = null;
    /**
     * Passed to startActivityForResult so the Activity's onActivityResult can tell the ad screen's
     * result apart from others.
     */
    public final static int FYBER_VIDEO_AD_REQUEST_CODE = 1234;
    private Activity context;

    private boolean isVideoAdAvailable = false;

    /**
     * Set by onVideoReceived and cleared by OnNoVideosAvailable; playVideo does nothing while it
     * is null.
     */
    private Intent mIntent;
    private String appId;
    private String secretToken;

    private AndroidFyberVideoAdsClient() {

    }

    /**
     * If this method is called first time on this object then it will create an instance and
     * will return the same or if it is already created then simply returns that instance of
     * AndroidFyberVideoAdsClient.
     *
     * @return {@link AndroidFyberVideoAdsClient}
     */
    public static AndroidFyberVideoAdsClient getInstance() {

        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating one.
        if (fyberVideoAdsManager == null) {
            synchronized (AndroidFyberVideoAdsClient.class) {
                if (fyberVideoAdsManager == null) {
                    fyberVideoAdsManager = new AndroidFyberVideoAdsClient();
                }
            }
        }
        return fyberVideoAdsManager;
    }

    /**
     * Resets both the local and the manager's availability and clears the pending-response flag,
     * so the manager treats the request as answered.
     */
    public void OnNoVideosAvailable() {
        mIntent = null;
        isVideoAdAvailable = false;
        FyberAdsManager.getInstance().setAdAvailable(isVideoAdAvailable);
        FyberAdsManager.getInstance().setPendingEventResponse(false);
        FyberAdsManager.getInstance().logContentNotAvailableEvent(FyberAdsManager.getInstance().getTriggerLocation());

    }

    /**
     * Must run before playVideo, which needs the stored Activity; isInitialized turns true only if
     * both properties are found.
     */
    public void initialize(Activity context, BuildEnvHelper helper, String userId) {
        this.context = context;
        appId = helper.getEnvProperty("fyber_app_id");
        secretToken = helper.getEnvProperty("fyber_secret_token");

        if (Config.DEBUG) {
            EventLogger.FYBER_SDK.debug("1st init appId:" + appId + " userId:" + userId);
        }

    }

    public void initialize(String userId) {

    }

    public boolean isInitialized() {
        return (appId != null && secretToken != null);
    }

    @Override
    public boolean isVideoAvailabe() {
        return isVideoAdAvailable;
    }

    private String credentials;

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {
        // Only the static reference and the availability flag are reset; this object's other
        // fields keep their values.
        if (fyberVideoAdsManager != null) {
            fyberVideoAdsManager = null;
        }
        isVideoAdAvailable = false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onVideoFinished(String videoId) {
    }

    /**
     * Mirror of OnNoVideosAvailable: stores the Intent, marks the ad available and clears the
     * pending-response flag.
     */
    public void onVideoReceived(Intent intent) {
        mIntent = intent;
        isVideoAdAvailable = true;
        FyberAdsManager.getInstance().setAdAvailable(isVideoAdAvailable);
        FyberAdsManager.getInstance().setPendingEventResponse(false);
    }

    @Override
    public void onVidoeStarted() {
    }

    @Override
    public void playVideo() {
        // Without both an Intent and an Activity the call is a silent no-op and the pending flag
        // is left unchanged.
        if (mIntent != null && context != null) {
            // The launch is posted to the UI thread, so it may run after this method returns,
            // while the pending-response flag below is cleared at once.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Config.DEBUG) {
                        EventLogger.FYBER_SDK.debug("SPBrandEngage - intent available");
                    }
                    context.startActivityForResult(mIntent, FYBER_VIDEO_AD_REQUEST_CODE);
                    FyberAdsManager.getInstance().adsStart(FyberAdsManager.getInstance().getTriggerLocation());
                }
            });
            setPendingAdResponse(false);
        }
    }


    @Override
    public void requestVideoAd() {
        if (context != null) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Updates the local flag and the manager together so that isVideoAvailabe and the manager
     * agree.
     */
    public void setAdAvailable(boolean available) {
        isVideoAdAvailable = available;
        FyberAdsManager.getInstance().setAdAvailable(available);
    }

    public void setPendingAdResponse(boolean value) {
        FyberAdsManager.getInstance().setPendingEventResponse(value);
    }
}
