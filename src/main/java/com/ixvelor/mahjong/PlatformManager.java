/*
 * Singleton front end through which game code reaches the platform helper. setHelper stores the
 * DoodleHelper that MyGame's constructor passes in. Every other method except isAndroid calls
 * through it, so they throw a NullPointerException if used before then. Showing interstitials and
 * banners is skipped while Data.instance.isAdFree is set, and interstitial requests are logged to
 * FlurryManager. video_type and type are static values shared between callers.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class PlatformManager {

	public static final PlatformManager instance = new PlatformManager();


	private DoodleHelper doodleHelper;


	private PlatformManager() {
	}

	public void setHelper(DoodleHelper helper) {
		doodleHelper = helper;
	}

	public boolean isAndroid(){
		// The null check lets this run before libGDX has started.
		return Gdx.app!=null&& Gdx.app.getType() == Application.ApplicationType.Android;
	}

	public void chaYe() {
		if (!Data.instance.isAdFree.is()) {
			System.out.println("doodlehelper: show interstitial" );
			FlurryManager.instance.log(FlurryManager.AD, "ad_page", "ad");
			// Readiness only adds a log entry; showInterstitial is called either way.
			if(doodleHelper.isInterstitialReady())
			{
				FlurryManager.instance.log(FlurryManager.AD, "ad_page", "adready");
			}
			doodleHelper.showInterstitial();
		}
	}
	public boolean isBannerLoaded(){
		return doodleHelper.isBannerLoaded();
	}
	public boolean isBannerVisible(){
		return doodleHelper.isBannerVisible();
	}

	public void guangGaoTiao() {
		if (!Data.instance.isAdFree.is()) {
			System.out.println("doodlehelper: show banner" );
			doodleHelper.showBanner();
		}

	}

	/**
	 * Closing ignores the ad-free flag, so every call reaches the helper.
	 */
	public void guangGaoTiao_close() {
		System.out.println("doodlehelper: close banner" );
		doodleHelper.closeBanner();

	}

	public void rate() {
		System.out.println("doodlehelper: show banner" );
		doodleHelper.rate();
	}

	/**
	 * Values declared alongside video_type; the field itself is set and read by other code.
	 */
	public static final int VIDEO_REVIVE=0;
	public static final int VIDEO_HINT=1;
	public static int video_type;

	/**
	 * Values declared alongside type, another static shared between callers.
	 */
	public static final int SETTINGS=0;
	public static final int DAILY=1;
	public static final int PLAY=2;
	public static final int FINISH=3;
	public static int type;

	public boolean isShiPinReady() {
		System.out.println("doodlehelper: is video ready " +doodleHelper.isVideoReady() );
		return doodleHelper.isVideoReady();
	}

	public void shiPinShow() {
		System.out.println("doodlehelper: show video"  );
		doodleHelper.showVideo();
	}
	public boolean isNetwork() {
		System.out.println("doodlehelper: is network " +doodleHelper.isNetwork() );
		return doodleHelper.isNetwork();
	}
	public void reconnection() {
		System.out.println("doodlehelper: reconnet"  );
		doodleHelper.reconnect();
	}

	public void initNotification(){
		System.out.println("doodlehelper: init notification"  );
		doodleHelper.initNotification();
	}


    public void addNotification(){
        System.out.println("doodlehelper: add notification"  );
        doodleHelper.addNotification();
    }
    public boolean isSpPhone(){
		System.out.println("doodlehelper: is sp phone " +doodleHelper.isSpPhone() );
        return doodleHelper.isSpPhone();
    }
	public boolean isPhoneLow(){
		System.out.println("doodlehelper: is phone low " +doodleHelper.isPhoneLow() );
        return doodleHelper.isPhoneLow();
    }
}
