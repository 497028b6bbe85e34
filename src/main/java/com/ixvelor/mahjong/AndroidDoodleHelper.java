/*
 * Bridges the shared DoodleHelper hooks to Android services. Ads go to DoodleAds, rating to
 * DDHelper, notifications to MahjongReceiver and analytics events to Flurry; network state and
 * reconnection go to the running MainActivity. Every call that needs a Context casts Gdx.app to
 * MainActivity, so it only works while that activity is the libGDX application. Most ad and rating
 * calls catch every exception, and the queries among them return false; the video calls and
 * isInterstitialReady pass exceptions on.
 */
package com.ixvelor.mahjong;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.helper.DDHelper;
import com.doodlemobile.helper.DoodleAds;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AndroidDoodleHelper extends DoodleHelper{
	
	@Override
	public boolean isInterstitialReady(){
		return DoodleAds.hasInterstitialAdsReady();
	}

	@Override
	public void showInterstitial() {
		try {
			DoodleAds.showInterstitial();
		} catch(Exception e) {
		}
	}

	@Override
	public boolean isBannerLoaded() {
		// Either slot being loaded counts as loaded; an exception from the ad library reads as not
		// loaded.
		try {
			// 0 and 1 are the two banner positions
			return DoodleAds.isBannerLoaded(0) || DoodleAds.isBannerLoaded(1);
		} catch(Exception e) {
			return false;
		}
	}

	@Override
	public boolean isBannerVisible() {
		try {
			return DoodleAds.isBannerVisible(0) || DoodleAds.isBannerVisible(1);
		} catch(Exception e) {
			return false;
		}
	}

	@Override
	public void showBanner() {
		try {
			// The same DoodleAds call hides the banner when closeBanner passes false.
			DoodleAds.showBanner(true);
		} catch(Exception e) {
		}
	}

	@Override
	public void closeBanner() {
		try {
			DoodleAds.showBanner(false);
		} catch(Exception e) {
		}
	}
	@Override
	public void rate(){
		try {
			// A failed cast or rating error is silently dropped.
			DDHelper.rating((MainActivity)Gdx.app);
		} catch(Exception e) {
			
		}
	}

	@Override
	public boolean isVideoReady() {
		return DoodleAds.isVideoAdsReady();
	}

	@Override
	public void showVideo() {
		DoodleAds.showVideoAds();
	}

	@Override
	public boolean isNetwork() {
		return ((MainActivity)Gdx.app).isLogin();
	}

	@Override
	public void reconnect() {
		((MainActivity)Gdx.app).reconnection();
	}
	
	@Override
	public void initNotification() {
		MahjongReceiver.cancelAll((MainActivity)Gdx.app);
	}
	
	@Override
	public void addNotification() {
		// Nothing is scheduled while the notification switch in Data is off.
		if (Data.instance.notificationSwitch.is()) {
			MahjongReceiver.add((MainActivity)Gdx.app);
		}
	}
	
	@Override
	public boolean isPhoneLow() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) ((MainActivity)Gdx.app).getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Shifting by 20 turns bytes into mebibytes, e.g. 1610612736 >> 20 = 1536.
        long availableMegs = mi.availMem >> 20;
        
        boolean lowConfig = (Gdx.graphics.getWidth() > 320 && Gdx.graphics.getHeight() > 480) 
        		&& (availableMegs >= 100);
        
        // After negation the result is true when width is at most 320, height at most 480 or under
        // 100 MB is free; a 720x1280 screen with 80 MB free gives true.
        lowConfig = !lowConfig;
        
        boolean res = lowConfig;
        System.out.println("display " + Gdx.graphics.getWidth() + " " + Gdx.graphics.getHeight()+" "+availableMegs+" "+res);
        
        return res;
	}
	
	@Override
	public boolean isSpPhone(){
		return Build.MODEL.equalsIgnoreCase("XT1662") || Build.MODEL.equalsIgnoreCase("LG-H778");
	}

	@Override
	public void log(String event, String key, String value) {
		// Each event carries exactly one key/value parameter.
		Map<String, String> map = new HashMap<String, String>();
			map.put(key, value);
			
		FlurryAgent.logEvent(event, map);
	}
	
}
