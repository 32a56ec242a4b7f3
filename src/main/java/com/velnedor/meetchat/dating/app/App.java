/*
 * Runs once per process as the Android Application: it wires up analytics, remote config, install
 * attribution, image loading, push and an HTTP cache, and keeps one in-memory Account that most
 * getters and setters read and persist through saveData. A static instance is set in onCreate, so
 * other code can reach it through getInstance. Lifecycle callbacks count started activities to
 * track whether the app is in the foreground or background, and schedule a message job on each
 * change. Login state comes from the account id: saveLogin replaces the account and stores its id
 * in preferences, loadAccount restores it from the database by that id, and clearSession deletes
 * it, leaving an empty Account.
 */
package com.velnedor.meetchat.dating.app;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.GPSTracker;
import com.velnedor.meetchat.dating.util.InstagramHelper;
import com.velnedor.meetchat.dating.util.OneSignalHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralveren.basic.SdkInitializer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import we.studio.anchor.AnchorSDK;

public class App extends Application implements Constants {
	public static final String logTag = "App";
	/**
	 * Set in onCreate after the SDK setup calls and returned unchanged by getStartTime.
	 */
	private long startTime;
	/**
	 * Loaded from the "is_organic" preference at start, then overwritten by the conversion
	 * callback the first time a status is reported.
	 */
	private boolean organic;
	private static App instance;
	private FirebaseRemoteConfig remoteConfig;
	private GPSTracker gpsTracker;
	private long signUpStartTs;
	/**
	 * Incremented in onActivityStarted and decremented in onActivityStopped, so zero means no
	 * activity is visible.
	 */
	private int startedActivityCount = 0;
	private boolean skipFlag;
	/**
	 * Filled from remote config in initFirebase; scheduleMessageJob multiplies it by 1000, so 30
	 * becomes a 30000 ms minimum latency.
	 */
	public int messageTriggerDelay = 0; //in seconds
	/**
	 * Starts at 0, so the very first started activity always counts as a change to foreground and
	 * schedules a job.
	 */
	private int appState = 0; // 1 = foreground, 2 = background
	private String gcmToken = "";
	private String cachedText = "";
	private Double lat = 0.0;
	private Double lng = 0.0;
	/**
	 * Overwritten from the "seenTyping" value in syncSettings; kept in memory only, so it returns
	 * to 1 on each process start.
	 */
	private int pendingCount = 1;
	/**
	 * Overwritten from "rewardedAds" in syncSettings; like pendingCount, it is held in memory
	 * only.
	 */
	private int rewardedAdsCount = 1;
	private long lastTimestamp = 0;
	/**
	 * Starts as an empty Account, so account getters work before loadAccount and report id 0
	 * (logged out) when nothing is stored.
	 */
	private Account account = new Account();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before the callbacks and helpers below, which reach this object through
		// App.getInstance().
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(Activity activity) {
				Log.d(logTag, "onActivityStopped");
				// Example: A starts (1), B starts (2), A stops (1), nothing happens; B stops (0),
				// the app becomes background.
				startedActivityCount--;
				// last visible activity stopped: app went to background
				if (startedActivityCount==0 && getAppState()!= 2) {
					// The state check keeps a repeated stop at zero from scheduling a second
					// background job.
					setAppState(2);
					App.getInstance().scheduleMessageJob(messageTriggerDelay, 2);
				}
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
				Log.d(logTag, "onActivitySaveInstanceState");
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
				Log.d(logTag, "onActivityResumed");
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				Log.d(logTag, "onActivityPaused");
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				Log.d(logTag, "onActivityDestroyed");
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				Log.d(logTag, "onActivityCreated");
			}
			
			@Override
			public void onActivityStarted(Activity activity){
				Log.d(logTag, "onActivityStarted");
				// A rotation or a hand-off between activities starts the new one before the old
				// one stops, so the count stays above 1 and no extra foreground job is queued.
				startedActivityCount++;
				// first activity started: app came to foreground
				if (startedActivityCount == 1 && getAppState()!= 1) {
					setAppState(1);
					App.getInstance().scheduleMessageJob(messageTriggerDelay, 1);
				}
			}
		});
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
			// Skipped on API levels 26 and 27 (O and O_MR1); every other level runs it.
			SdkInitializer.start(this);
		}
		// Firebase comes first so remote config exists for the getters, and the tracker is
		// initialized before the attribution and referrer code that logs through it.
		initFirebase();
		EventTracker.getInstance(this).init();
		initAppsFlyer();
		reportInstallReferrer();
		startTime = System.currentTimeMillis();
		// The stored account is loaded before the tracker gets its user id, so a logged-out start
		// sends "0".
		loadAccount();
		organic = AppUtil.getBooleanPref(getBaseContext(), "is_organic");
		EventTracker.getInstance(this).setUserId(Long.toString(getAccountId()));
		// Progressive JPEG decoding, network resize and rotate, and downsampling are turned on;
		// Fresco must be initialized before any of its views are used.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
				.setResizeAndRotateEnabledForNetwork(true).setDownsampleEnabled(true).build();
		Fresco.initialize(this, config);

		WeCache.getInstance().clearSendCaches();
		OneSignalHelper.init(this);

		AnchorSDK.getInstance().enableAppsFlyer(true).enableUmeng(true).enableFireBase(true).enableFacebook(true);
		try {
			// The cache holds up to 128 MiB under the app cache directory; on IOException the
			// trace is printed and start-up goes on without a response cache.
			HttpResponseCache.install(new File(getCacheDir(), "http_cache"), 128*1024*1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Initialized only when the SDK reports it is not set up yet, so a second call does not
		// repeat it.
		if (!AnchorSDK.isSdkInit()) {
			AnchorSDK.getInstance().init(getApplicationContext());
		}
	}

	/**
	 * Reports the install referrer at most once per install: the "install_refer_reported"
	 * preference is set after any setup response, so "not supported" or "unavailable" results stop
	 * later attempts too.
	 */
	private void reportInstallReferrer() {
		if (AppUtil.getBooleanPref(this, "install_refer_reported")) {
			return;
		}
		final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
		if (client == null) return;
		client.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
					case 2: // feature not supported
						EventTracker.getInstance(App.this).logEvent("install_referrer", "not_supported");
						break;
					case 0: // ok
						try {
							// getInstallReferrer can throw RemoteException; the failure is only
							// printed, and the flag is still set after the switch.
							ReferrerDetails referrerResponse = client.getInstallReferrer();
							if (referrerResponse != null) {
								String referrer = referrerResponse.getInstallReferrer();
								EventTracker.getInstance(App.this).logEvent("install_referrer", referrer);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						// The connection is ended only on the success path; the other cases leave
						// it open.
						client.endConnection();
						break;
					case 1: // service unavailable
						EventTracker.getInstance(App.this).logEvent("install_referrer", "service_unvaliable");
						break;
				}
				// Runs for every response code, including codes the switch does not list.
				AppUtil.putBooleanPref(App.this, "install_refer_reported", true);
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {

			}
		});
	}

	public boolean isLoggedIn() {
		// Id 0 belongs to the empty Account created on start-up and after deleteAccount.
		return getAccountId() != 0;
	}
	
	public boolean isOrganic() {
		return organic;
	}
	
	public String getMediaSource() {
		// Empty until the conversion callback stores a media source, or "organic" for an organic
		// install.
		return AppUtil.getStringPref(getBaseContext(), "media_source", "");
	}

	//firebase
	private void initFirebase() {
		FirebaseApp.initializeApp(this);
		// fetch(0) asks for fresh values on every start. The completion is asynchronous, so
		// messageTriggerDelay, read at the end, gets the defaults or values activated on an
		// earlier run.
		remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
        .setDeveloperModeEnabled(false)
        .build();
		remoteConfig.setConfigSettingsAsync(configSettings);
		// The XML defaults give the getters values before any fetch has been activated.
		remoteConfig.setDefaults(R.xml.we_remote_config_defaults);
	    
		remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
	      @Override
	      public void onComplete(@NonNull Task<Void> task) {
	        if (task.isSuccessful()) {
	          Log.d("RemoteConfig", "Fetch Succeeded");
	          EventTracker.getInstance(App.this).logEvent("remote_config", "sucess");
	          // After config data is successfully fetched, it must be activated before newly fetched
	          // values are returned.
	          remoteConfig.activateFetched();
			  // Called only after activation, so it reads the newly fetched values.
			  OneSignalHelper.reportPushFlag();
	        } else {
	          Log.d("RemoteConfig", "Fetch Failed");
			  EventTracker.getInstance(App.this).logEvent("remote_config", "failed");
	        }
	      }
	    });
		messageTriggerDelay = (int) remoteConfig.getLong("message_trigger_task_first_delay");
	}
	
	public String getRemoteString(String key) {
	    // Before initFirebase has run, these getters return "", 0 or false instead of touching
	    // remoteConfig.
	    return remoteConfig != null ? remoteConfig.getString(key) : "";
    }

	public int getRemoteInt(String key) {
		// The long is cast to int, so values outside the int range wrap around.
		return remoteConfig != null ? (int)remoteConfig.getLong(key) : 0;
	}
	
	public Boolean getRemoteBoolean(String key) {
	    return remoteConfig != null ? remoteConfig.getBoolean(key) : false;
    }
	    
    //AppsFlyer
  	private void initAppsFlyer() {
  		// Status and media source are each reported once per install under their own flags.
  		// Example: on the first call with af_status "Organic" and no media source, status becomes
  		// "organic", organic is true, and media_source is set to "organic".
  		AppsFlyerConversionListener afConversionListener = new AppsFlyerConversionListener() {
  			@Override
  			public void onInstallConversionDataLoaded(Map<String, String> map) {
  				if (map != null) {
  					// A missing key gives null, which TextUtils.isEmpty treats the same as an
  					// empty value.
  					String status = map.containsKey("af_status") ? map.get("af_status") : null;
  					String source = map.containsKey("media_source") ? map.get("media_source") : null;
  					if (!TextUtils.isEmpty(status)) {
  						status = status.toLowerCase(Locale.getDefault());
  						if (!AppUtil.getBooleanPref(getBaseContext(), "af_status_reported")) {
							AppUtil.putBooleanPref(getBaseContext(), "af_status_reported", true);
  							EventTracker.getInstance(getBaseContext()).logEvent("af_status", status);
  							// The value is already lower-cased, so "Non-organic" becomes
  							// "non-organic" and gives false.
  							organic = status.equalsIgnoreCase("organic");
  							AppUtil.putBooleanPref(getBaseContext(), "is_organic", organic);
  							if (organic) {
  								AppUtil.putStringPref(getBaseContext(), "media_source", "organic");
  							}
  						}
  					}
  					// When both keys arrive on the first call, this block runs second, so the
  					// source it writes replaces the "organic" value written above.
  					if (!TextUtils.isEmpty(source)) {
  						source = source.toLowerCase(Locale.getDefault());
  						if (!(AppUtil.getBooleanPref(getBaseContext(), "media_source_reported"))) {
  							AppUtil.putBooleanPref(getBaseContext(), "media_source_reported", true);
  							EventTracker.getInstance(getBaseContext()).logEvent("af_media_source", source);
  							AppUtil.putStringPref(getBaseContext(), "media_source", source);
  						}
  					}
  					Log.v("App", "status : " + status);
  				}
  			}
  
  			@Override
  			public void onInstallConversionFailure(String errorMessage) {
  			}
  
  			@Override 
  			public void onAppOpenAttribution(Map<String, String> attribution) {
  			}
  
  			@Override
  			public void onAttributionFailure(String errorMessage) {
  			}   
  		};
  		// Uninstall tracking uses the Firebase sender id from resources, and startTracking begins
  		// reporting after init.
  		AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", afConversionListener, getApplicationContext());
  		AppsFlyerLib.getInstance().enableUninstallTracking(getString(R.string.firebase_sender_id));
  		AppsFlyerLib.getInstance().startTracking(this);
  	}

  	//GPS Tracker
  	public void updateGeoLocation() {
		// Needs a network; a new GPSTracker is created on every call, and nothing happens when it
		// cannot get a location.
		if (getInstance().isNetworkAvailable()) {
			gpsTracker = new GPSTracker(this);

			// check if GPS enabled
			if (gpsTracker.canGetLocation()) {
				final double latitude = gpsTracker.getLatitude();
				final double longitude = gpsTracker.getLongitude();

				Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

				getInstance().setLat(latitude);
				getInstance().setLng(longitude);
				// The location is saved on the account whenever it is read, even when it is not
				// sent to the server below.
				account.setLat(latitude);
				account.setLng(longitude);
				account.saveData();

				// Sends only for a logged-in account with both coordinates non-zero, so a reading
				// of exactly 0.0 is stored locally but not posted.
				if (getInstance().isNetworkAvailable() && getInstance().getAccountId()!=0 && getInstance().getLat()!=0.0 && getInstance().getLng()!=0.0) {
					Map<String, String> maps = new HashMap<>();
					maps.put("lat", Double.toString(latitude));
					maps.put("lng", Double.toString(longitude));
					ApiClient.getService().postCall("account.setGeoLocation.inc.php", maps).enqueue(new ApiCallback<JSONObject>() {
						@Override
						public void onSuccess(@NonNull retrofit2.Call<JSONObject> call, @NonNull JSONObject response) {

						}
					});
				}
			}
		}
	}
  	
  	public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
  	public void clearSession() {
  		// After deleteAccount removes the row, loadAccount finds nothing for the stored id and
  		// keeps the new empty Account.
  		AgoraSDK.getInstance().destroy();
  		getInstance().deleteAccount();
  		getInstance().loadAccount();
  	}
  	public void logout() {
		// The server call is queued only when online and logged in, but clearSession runs right
		// away without waiting, so the session ends locally even if the request fails.
		if (getInstance().isNetworkAvailable() && getInstance().getAccountId() != 0) {
			ApiClient.getService().logout().enqueue(new ApiCallback<BaseBean>() {
				@Override
				public void onSuccess(@NonNull retrofit2.Call<BaseBean> call, @NonNull BaseBean response) {
					if (!response.error) {
						AnchorSDK.reportLogOutSuccess(App.this);
					}
				}
			});
		}
		clearSession();
	}
  	
  	public void syncSettings() {
  		if (getInstance().isNetworkAvailable() && getInstance().getAccountId() != 0) {
  			Map<String, String> maps = new HashMap<String, String>(); 
  			// clientId is always "1"; the id and token come from the current account, so this must
  			// run after the account holds both.
  			maps.put("clientId", "1");  
  			maps.put("accountId", Long.toString(getInstance().getAccountId())); 
  			maps.put("accessToken", getInstance().getAccessToken()); 
			ApiClient.getService().postCall("account.getSettings.inc.php", maps).enqueue(new ApiCallback<JSONObject>() {
				@Override
				public void onSuccess(@NonNull retrofit2.Call<JSONObject> call, @NonNull JSONObject response) {
					try {
						// A reply without an "error" key throws JSONException, which is only
						// printed, so no counts change.
						boolean error = response.getBoolean("error");

						if (!error) {
							if (response.has("messagesCount")) {
								// The message count is written to storage through
								// setMessagesCount; the other two values change only fields held
								// in memory.
								App.getInstance().setMessagesCount(response.getInt("messagesCount"));
							}
							if (response.has("seenTyping")) {
								App.getInstance().setPendingCount(response.getInt("seenTyping"));
							}
							if (response.has("rewardedAds")) {
								App.getInstance().setRewardedAdsCount(response.getInt("rewardedAds"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
  		}
  	}
  	
  	/**
  	 * Returns false for a null reply, an error reply or a reply without an account. On success the
  	 * order matters: id and token are set before saveAccount stores them, and syncSettings and
  	 * updateGcmToken read them.
  	 */
  	public boolean saveLogin(final AuthBean response) {
  		Account tmpAccount = null; 
        if(response != null && !response.error) {  
        	tmpAccount = response.getAccount();  
        	
            if(tmpAccount == null) {  
                return false;  
            } 
            
            account = tmpAccount;
            // The id and token are taken from the top-level reply and override whatever the nested
            // account carried.
            account.setId(response.getAccountId());
            account.setAccessToken(response.getAccessToken());
            OneSignalHelper.reportUserTags();
            saveAccount();
            syncSettings();

            // A push token received before login is uploaded now that an id and access token
            // exist.
            if (getGcmToken().length() != 0) {
				updateGcmToken(getGcmToken());
			}
			EventTracker.getInstance(this).setUserId(Long.toString(getAccountId()));
			UserEventCache.setEventValue("im_token", response.getImToken());
			return true;
        } 
        return false;
	}
  	
  	public void setTags (List<TagGroup> tagGroups) {
        account.setTags(tagGroups);
		account.saveData();
    }
  	
  	public List<TagGroup> getTags() {
		return account.getTags();
	}
  	
  	public long getAccountId() {
        // Guards against a null account; every other account getter assumes it is set.
        return account == null ? 0 : account.getId();
    }
  	public void updateGcmToken(final String gcm_regId) {
		// The upload needs a logged-in account with a non-empty token, but the local copy below is
		// kept either way, so saveLogin can send it later.
		if (getAccountId() != 0 && getAccessToken().length() != 0) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("gcm_regId", gcm_regId);
			ApiClient.getService().postCall("account.setGcmToken.inc.php", maps).enqueue(new ApiCallback<JSONObject>() {
				@Override
				public void onSuccess(@NonNull retrofit2.Call<JSONObject> call, @NonNull JSONObject response) {

				}
			});
		}
		gcmToken = gcm_regId;
	}
  	public String getGcmToken() {
  		return gcmToken;
  	}

	public int getAccountState() {
		return account.getState();
	}
	
	public void setNotificationsCount(int value) {
		 // Changes only the in-memory account; unlike setMessagesCount, it does not call saveData.
		 account.setNotificationsCount(value);
	}
	
	public int getNotificationsCount() {
		return account.getNotificationsCount();
	}
	
	public void setMessagesCount(int value) {
		account.setMessagesCount(value);
		account.saveData();
	}
	
	public int getMessagesCount() {
		return account.getMessagesCount();
	}
	
	public int getPhotosCount() {
		return account.getPhotosCount();
	}
	
	public void setPendingCount(int value) {
		pendingCount = value;
	}
	
	public int getPendingCount() {
		return pendingCount;
	}
	
	public void setNewMatchesCount(int value) {
		account.setNewMatchesCount(value);
		account.saveData();
	}
	
	public int getNewMatchesCount() {
		return account.getNewMatchesCount();
	}
	
	public void setAllowMessagesGCM(int value) {
		account.setAllowMessagesGCM(value);
		account.saveData();
	}
	
	public int getAllowMessagesGCM() {
		return account.getAllowMessagesGCM();
	}
	
	public void setAllowGiftsGCM(int value) {
		account.setAllowGiftsGCM(value);
		account.saveData();
	}
	
	public int getAllowGiftsGCM() {
		return account.getAllowGiftsGCM();
	}
	
	public void setAllowLikesGCM(int value) {
		account.setAllowLikesGCM(value);
		account.saveData();
	}
	
	public int getAllowLikesGCM() {
		return account.getAllowLikesGCM();
	}
	
	public void setAllowMatchesGCM(int value) {
		account.setAllowMatchesGCM(value);
		account.saveData();
	}
	
	public int getAllowMatchesGCM() {
		return account.getAllowMatchesGCM();
	}
	
	public int getAllowShowMyInfo() {
		return account.getAllowShowMyInfo();
	}
	
	public int getAllowShowMyGallery() {
		return account.getAllowShowMyGallery();
	}
	
	public int getAllowShowMyFriends() {
		return account.getAllowShowMyFriends();
	}
	
	public int getAllowShowMyLikes() {
		return account.getAllowShowMyLikes();
	}
	
	public int getAllowShowMyGifts() {
		return account.getAllowShowMyGifts();
	}
	
	public void setRewardedAdsCount(int value) {
		rewardedAdsCount = value;
	}
	
	public void setFreeMessagesCount(int value) {
		account.setFree_messages_count(value);
		account.saveData();
	}
	
	public int getFreeMessagesCount() {
		return account.getFree_messages_count();
	}
	
	public void setPro(boolean value) {
		// Stored as 1 or 0; isPro treats any positive value as pro.
		account.setPro(value? 1: 0);
		account.saveData();
	}
	
	public Boolean isPro() {
	    return account.getPro() > 0;
	}
	public boolean isPremiumUserType() {
		// Calling equals on the literal means a null user type gives false.
		return "1".equals(account.getUserType());
	}
	

	public boolean isFemaleProModeActive() {
	    // True only for an account with sex code 1 when the remote "female_pro_mode" flag is on.
	    return isMale() && getRemoteBoolean("female_pro_mode");
	}

    public void spendBalance(int value) {
        // Subtracts without a lower bound: balance 10 minus 8 gives 2, and minus 12 would give -2.
        account.setBalance(account.getBalance() - value);
		account.saveData();
    }
    
	public void setBalance(int value) {
		account.setBalance(value);
		account.saveData();
	}
	
	public int getBalance() {
		return account.getBalance();
	}
	
	public void setLastTimestamp(long value) {
		lastTimestamp = value;
	}
	
	public long getLastTimestamp() {
		return lastTimestamp;
	}
	
	public String getUsername() {
        // Null names and occupations are returned as "" so callers can use them without null
        // checks.
        String username = account.getUsername();
        if (username == null) {
		    return "";
        }
		return username;
    }
	public String getAccessToken() {
		return account.getAccessToken();
	}
	
	public String getFullname() {
		String fullname = account.getFullname();
		if (fullname == null) {
			return "";
		}
		return fullname;
	}
	
	public int getSexOrientation() {
		return account.getSex_orientation();
	}
	
	public int getSex() {
		return account.getSex();
	}
	
	public int getAge() {
		return account.getAge();
	}
	
	public int getHeight() {
		return account.getHeight();
	}
	
	public String getOccupation() {
		String occupation = account.getOccupation();
		if (occupation == null) {
			return "";
		}
		return occupation;
	}
	
	public int getVerify() {
		return account.getVerify();
	}
	
	public String getValidLowPhotoUrl() {
		String lowPhotoUrl;
		// A photo flagged invalid (1) hides the URL even when one is stored; a missing URL also
		// gives "".
		if (account.getPhotoInvalid() == 1) {
			return "";
		}
		lowPhotoUrl = account.getLowPhotoUrl();
		if (lowPhotoUrl == null) {
			return "";
		}
		return lowPhotoUrl;
	}
	
	public void setCity(String value) {
		account.setCity(value);
		account.saveData();
	}
	
	public String getCity() {
		return account.getCity()==null? "" : account.getCity();
	}
	
	public void setLat(Double value) {
		// The value passed in is stored as it is, even null; only getLat turns a null into 0.0,
		// and getLng returns the field as stored.
		if (lat == null) {
			lat = 0.0;
		}
		lat = value;
	}
	
	public Double getLat() {
		if (lat == null) {
		    lat = 0.0;
        }
		return lat;
	}
	
	public void setLng(Double value) {
		if (lng == null) {
			lng = 0.0;
		}
		lng =  value;
	}
	
	public Double getLng() {
		return lng;
	}
	
	public void loadAccount() {
		// Looks up the id saved by saveAccount (default 0) and keeps the current account when the
		// database returns none.
		long loginAccountId = AppUtil.getLongPref(this, "we_login_id", 0L);
		Account tmpAccount = WeDataBase.getInstance().getAccountDao().getAccount(loginAccountId);
		if (tmpAccount!=null) {
			account = tmpAccount;
		}
	}
	
	public void saveAccount() {
		// The row is written before its id goes into preferences, so the next loadAccount can find
		// it.
		account.saveData();
		AppUtil.putLongPref(this, "we_login_id", account.getId());
	}
	
	public void deleteAccount() {
		// Only the id and email are copied into the object given to the DAO delete; the current
		// account is then replaced with an empty one (id 0, logged out). The "we_login_id"
		// preference is left unchanged.
		Account tmpAccount = new Account();
		tmpAccount.setId(account.getId());
		tmpAccount.setEmail(account.getEmail());
		WeDataBase.getInstance().getAccountDao().delete(tmpAccount);
		account =  new Account();
		InstagramHelper.clearAccessToken();
	}
	
//	Singleton
	public static synchronized App getInstance() {  
        // Returns null until onCreate has run.
        return instance;  
    }

    public Account getAccount() {
		return account;
	}

  	public long getStartTime() {
  		return startTime;
  	}
  	
  	public long getSignUpStartTs() {
		// Uses the in-memory timestamp when positive, otherwise the "start_sign_up_ts" preference,
		// with the in-memory value as the default.
		return signUpStartTs>0? signUpStartTs:AppUtil.getLongPref(this, "start_sign_up_ts", signUpStartTs);
	}
  	
  	public void setAppState(int v) {
  		appState = v;
  	}
  	
  	public int getAppState() {
  		return appState;
  	}

  	public void scheduleMessageJob(long delay, int taskType) {
		Log.d("schedule", "scheduleMessageJob->");

		int netType = JobInfo.NETWORK_TYPE_ANY;
		ComponentName serviceName = new ComponentName(getApplicationContext(),
				com.velnedor.meetchat.dating.service.MessageTaskService.class);
		// The job id is always 0, so scheduling again replaces any pending job with that id; the
		// lifecycle callbacks pass 1 for foreground and 2 for background.
		JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
		builder.setRequiredNetworkType(netType);
		builder.setRequiresCharging(false);
		builder.setRequiresDeviceIdle(false);

		// The delay is in seconds; 0 or less adds no latency, so the job may run as soon as any
		// network is present.
		if (delay > 0) {
			builder.setMinimumLatency(delay*1000);
		}

		PersistableBundle bundle = new PersistableBundle();
		bundle.putInt("task_type", taskType);
		builder.setExtras(bundle);

		JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(builder.build());
	}

	public void triggerMessages(boolean triggerChat, boolean triggerLike) {
		// Needs a non-empty access token; the flags are sent as "1" or "0" and the reply is
		// ignored.
		if (getAccountId() >= 0 && !TextUtils.isEmpty(App.getInstance().getAccessToken())) {
			ApiClient.getService().msgTrigger(triggerChat ? "1" : "0", triggerLike ? "1" : "0").enqueue(new ApiCallback<BaseBean>() {
				@Override
				public void onSuccess(@NonNull retrofit2.Call<BaseBean> call, @NonNull BaseBean response) {

				}
			});
		}
	}

	public void triggerLike() {
		if (getAccountId() >= 0 && !TextUtils.isEmpty(App.getInstance().getAccessToken())) {
			ApiClient.getService().likeTrigger().enqueue(new ApiCallback<BaseBean>() {
				@Override
				public void onSuccess(@NonNull retrofit2.Call<BaseBean> call, @NonNull BaseBean response) {

				}
			});
		}
	}

	public long getSpeedTimeRemaining() {
    	// 30 minutes is 1,800,000 ms; the remaining time is the stored start for this account id,
    	// plus that span, minus now. Example: recorded 10 minutes ago leaves 1,200,000 ms. With
    	// nothing recorded, the stored 0 makes the result strongly negative, so speed is inactive.
    	final long SPEED_DURATION = 30 * 60 * 1000;
		return AppUtil.getLongPref(this, "speed_time_" + getAccountId(), 0L) + SPEED_DURATION - System.currentTimeMillis();
	}

	public void recordSpeedTime() {
		// The key includes the account id, so each account on the device has its own timer.
		AppUtil.putLongPref(this, "speed_time_" + getAccountId(), System.currentTimeMillis());
	}

	public boolean isSpeedActive() {
		return getSpeedTimeRemaining() > 0;
	}

	public int getAllowShowMe() {
		return account.getAllowShowMe();
	}

	public String getStatus() {
    	return account.getStatus();
	}

	public boolean getSkipFlag() {
		return skipFlag;
	}

	public void setSkipFlag(boolean isSkip) {
		skipFlag = isSkip;
	}

	public boolean hasNoPhotos() {
		return getPhotosCount() == 0;
	}

	public void setInsPhotosCount(int value) {
		account.setInsPhotosCount(value);
		account.saveData();
	}

	public int getInsPhotosCount() {
		return account.getInsPhotosCount();
	}

	public boolean isLikeMeBlurred() {
		// With the remote flag off this always returns true; with it on, it returns true for pro
		// accounts or when isFemaleProModeActive holds.
		return getInstance().getRemoteBoolean("enable_like_me_blur") ? (getInstance().isPro() || isFemaleProModeActive()) : true;
	}

	public void deletePhoto(long photoId) {
		// Ids of 0 or less are ignored; the count is lowered and saved before the image row is
		// deleted.
		if (photoId > 0) {
			App.getInstance().getAccount().setPhotosCount(App.getInstance().getPhotosCount() - 1);
			App.getInstance().getAccount().saveData();
			WeDataBase.getInstance().getAccountDao().deleteImageById(photoId);
		}
	}

	public void addPhoto(Image image) {
		// A null image is ignored; otherwise the count is raised and saved, then the image is
		// added.
		if (image != null) {
			App.getInstance().getAccount().setPhotosCount(App.getInstance().getPhotosCount() + 1);
			App.getInstance().getAccount().saveData();
			WeDataBase.getInstance().getAccountDao().addImage(image);
		}
	}

	public boolean isMale() {
		// Sex code 1 is the value treated as male here and in isFemaleProModeActive.
		return getSex() == 1;
	}

	public void doNothing() {

	}
}
