/*
 * Application subclass that sets up the shared image loader when the process starts and gives
 * activities methods to show ads. The banner lives in one shared adView field, built by loadAd and
 * placed with setAdToLayout, which does nothing until loadAd has created it. Together with
 * isAdLoaded, adView makes loadAd run only once; destroy clears both so a later loadAd can build a
 * fresh banner. loadInterstitial builds a new full-screen ad on each call and shows it as soon as
 * it loads. Both requests mark as a test device the hash of the device's ANDROID_ID, but only when
 * one particular package is installed.
 */
package com.vellevel.commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QuizApplication extends Application {
	/**
	 * Set true only by the banner's onAdLoaded and reset by destroy, so it is true only while a
	 * loaded banner exists.
	 */
	public boolean isAdLoaded;
	
	/***********************************
	 * Use your ad slot ID generated from admob
	 * account register...
	*************************************/
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Null until loadAd creates it, and null again after destroy.
	 */
	public AdView adView;
	/**
	 * Only one listener is held; setOnAdLoadedListener replaces any earlier one.
	 */
	AdLoadedListener adLoadListener;
	/**
	 * Rebuilt on each loadAd or loadInterstitial call as package name, "/" and simple class name,
	 * for example "com.example/QuizApplication".
	 */
	String LOG_TAG;
	private String deviceId;
	/**
	 * Also interstitial
	 * 
	 */
	private InterstitialAd interstitialAd;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per process, so ImageLoader is configured before any activity asks it for
		// images.
		initImageLoader(getApplicationContext());

	}

	/**
	 * Threads run at NORM_PRIORITY - 2 = 3, and only one size of each image is kept in the memory
	 * cache. Disk cache files are named by MD5 and capped at 50 * 1024 * 1024 = 52,428,800 bytes.
	 * LIFO order loads the newest requests first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/*************************************************
	 * Loads the advertising banner once; does nothing if a banner
	 * is already loaded or being loaded.
	 * 
	 */
	public void loadAd(Activity context) {
		// The tag and device id are refreshed before the early return, so a repeated call still
		// updates them.
		LOG_TAG = getPackageName() + "/" + getClass().getSimpleName();

		deviceId = getTestDeviceId();

		// Stops a second banner while one is loading (adView set) or already loaded.
		if (isAdLoaded || adView != null)
			return;

		// Built from the application context rather than the activity, so setAdToLayout can move
		// the same view between activities' layouts.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		Log.e("device id", deviceId);
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		// deviceId is an empty string when the package checked in getTestDeviceId() is absent.
		adBuilder.addTestDevice(deviceId);
		AdRequest adRequest = adBuilder.build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				String message = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
				Log.d(LOG_TAG, message);
				// Clears adView and the flag so the next loadAd call starts over instead of
				// returning early.
				destroy(); // dispose
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The flag is set before the listener is told, so the listener always receives
				// true.
				isAdLoaded = true;
				if (adLoadListener != null)
					adLoadListener.onAdLoaded(isAdLoaded);
			}
		});
	}

	/*************************************************
	 * 
	 * @param layout
	 *            : that should to paste adv layout
	 */
	public void setAdToLayout(ViewGroup layout) {
		// A view can have only one parent, so it is taken out of its current one first; addView
		// would otherwise throw IllegalStateException.
		if (adView != null) {
			if (adView.getParent() != null)
				((ViewGroup) adView.getParent()).removeView(adView);
		}

		if (layout != null && adView != null) {
			// LinearLayout.LayoutParams with wrap_content in both directions are used whatever the
			// layout type.
			layout.addView(adView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.invalidate();
		}
	}

	/**
	 * Loads and show interstitial advertisement
	 * 
	 * @param activity
	 */
	public void loadInterstitial(Activity activity) {
		LOG_TAG = getPackageName() + "/" + getClass().getSimpleName();

		deviceId = getTestDeviceId();

		// A new InterstitialAd replaces the field on every call, and the listener below shows
		// whichever one the field holds.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(LOG_TAG, "onAdLoaded");
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
				// On failure only a log line is written; nothing is retried.
				Log.d(LOG_TAG, message);
			}
		});

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(deviceId).build(); // Optional
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * It is IMPORTANT to destroy you adView!
	 * destroys AdMob and releases memory...
	 */
	public void destroy() {
		// Removes the view from its parent, destroys it and clears both fields, so it can be
		// called whether or not a banner exists.
		isAdLoaded = false;
		if (adView != null) {
			if (adView.getParent() != null)
				((ViewGroup) adView.getParent()).removeView(adView);
			adView.destroy();
			adView = null;
		}
	}

	/**
	 * Maps the four known AdRequest error codes to text. Any other code gives an empty string, so
	 * the log reads "onAdFailedToLoad ()".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	/**
	 * Returns the hashed test device id when the store app is installed,
	 * otherwise an empty string.
	 */
	private String getTestDeviceId() {
		String androidId = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		PackageManager pm = this.getPackageManager();
		try {
			// Used only as a presence check: a NameNotFoundException means the package is absent,
			// and an empty id is returned.
			pm.getApplicationInfo("com.gameimax.gameimaxStore", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		// Gives 32 upper-case hex characters.
		return md5(androidId).toUpperCase();
	}

	/**
	 * Returns the MD5 of the string's bytes in the platform default charset as 32 lower-case hex
	 * characters, or "" if MD5 is unavailable.
	 */
	private final static String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a signed byte such as -1 into 255 ("ff"); a byte of 10
				// gives "a", padded below to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/******************** INNER CLASSES/INTERFACES *********************/
	public interface AdLoadedListener {
		public void onAdLoaded(boolean isAdLoaded);
	}

	public void setOnAdLoadedListener(AdLoadedListener listener) {
		adLoadListener = listener;
	}
}
