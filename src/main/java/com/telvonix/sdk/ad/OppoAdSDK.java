/*
 * Coordinates the ad network SDK. It initializes the network once the user agrees to the protocol,
 * gates loads on an optional phone-state permission, and keeps one ad object per AdId so later
 * show, click, close and destroy calls reach the same instance. A load that arrives before
 * initialization finishes is remembered through the last stored type, container and info and
 * replayed by the init listener. A failed init is retried on the next load. Activity lifecycle
 * hooks destroy all ads on exit and pass pause and resume to the splash ad.
 */
package com.telvonix.sdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OppoAdSDK {

    static final String TAG = "TPF.OPPO_AD.SDK";
    private static OppoAdSDK instance;

    private enum State {
        IDLE,
        INIT_SUCCESS,
        INIT_FAIL
    }

    /**
     * Set by the init listener. It stays IDLE until the network answers, so loads wait; INIT_FAIL
     * makes the next load retry init.
     */
    private volatile State mInitState = State.IDLE;
    private ViewGroup bannerContainer;
    private String mSplashPosId;
    /**
     * type, container and info hold the most recent request stored by checkPermission. The init
     * listener and the permission result replay these values, so a newer request overwrites an
     * older one still waiting.
     */
    private int type;
    private ViewGroup container;
    private TPFSdkInfo info;
    /**
     * True while a load is waiting for init. It is cleared after the listener replays or fails
     * that load, so a pending request is served once.
     */
    private volatile boolean mLoadAdAfterInit;
    private final IInitListener listener = new IInitListener() {
        @Override
        public void onSuccess() {
            TPFLog.d(TAG, "init success");
            mInitState = State.INIT_SUCCESS;
            if (mLoadAdAfterInit) {
                // Replays only the last stored request, through the path that matches its
                // container.
                if (container == null) {
                    loadAd(type, info);
                } else {
                    loadAd(type, container, info);
                }
                mLoadAdAfterInit = false;
            }
        }

        @Override
        public void onFailed(String error) {
            String msg = "init fail:" + error;
            TPFLog.e(TAG, msg);
            mInitState = State.INIT_FAIL;
            if (mLoadAdAfterInit) {
                // Reports the pending load as failed, using the init error text as the message.
                onAdCallback(10037, msg, type, info.getString("AdId"), null);
                mLoadAdAfterInit = false;
            }
        }
    };
    /**
     * Ad objects keyed by AdId. Entries are only added, never removed, so an ad destroyed through
     * destroyAd stays cached and is reloaded on the next load with the same id.
     */
    private final HashMap<String, OppoAbstractAd> mOppoAdMap = new HashMap<>();

    private OppoAdSDK() {
    }

    /**
     * Created lazily without locking.
     */
    static OppoAdSDK getInstance() {
        if (instance == null) {
            instance = new OppoAdSDK();
        }
        return instance;
    }

    /**
     * AdPersonalized in the config decides whether OUID use is enabled: 0 turns it on and any
     * other value turns it off. A config value of 2 means the stored user preference replaces it.
     * For example, config 2 with a stored 0 passes true to setAppOUIDStatus.
     */
    void init() {
        TPFLog.d(TAG, "init ad");
        TPFSdkInfo sdkInfo = TPFSdk.getInstance().getTpfConfig();
        int adPersonalized = sdkInfo.getInt("AdPersonalized", 0);
        TPFLog.d(TAG, "read config mAdPersonalized:" + adPersonalized);
        if (adPersonalized == 2) {
            adPersonalized = SPUtils.getInstance().getInt("AdPersonalized", 0);
            TPFLog.d(TAG, "read sp mAdPersonalized:" + adPersonalized);
        }
        String appId = TPFSdk.getInstance().getTpfConfig().getString("Oppo_Ad_AppID");
        InitParams initParams = new InitParams.Builder()
                .setAppOUIDStatus(adPersonalized == 0)
                .build();
        MobAdManager.getInstance().init(TPFSdk.getInstance().getApplication(),
                appId, initParams, listener);
    }

    void initActivity(final Activity activity) {
        // Initialization waits for the user to accept the protocol; init runs from this callback,
        // not directly here.
        TPFSdk.getInstance().setAgreeProtocolListener(new ITPFAgreeProtocolListener() {
            @Override
            public void onAgree() {
                init();
            }
        });
        // The content root is cast to FrameLayout. The banner container is added hidden and is
        // handed to every banner ad created later.
        FrameLayout contentView = TPFSdk.getInstance().getContext()
                .findViewById(android.R.id.content);
        bannerContainer = new FrameLayout(activity);
        bannerContainer.setVisibility(View.GONE);
        contentView.addView(bannerContainer);

        ViewGroup nativeContainer = new FrameLayout(activity);
        nativeContainer.setVisibility(View.GONE);
        contentView.addView(nativeContainer);

        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
                // Reacts only to this class's request code, and only when a request is stored in
                // info. A denial is reported as a load failure with code 10037.
                if (requestCode == AD_PERMISSION_CODE && info != null) {
                    if (hasAllPermissionsGranted()) {
                        if (container == null) {
                            loadAd(type, info);
                        } else {
                            loadAd(type, container, info);
                        }
                    } else {
                        onAdCallback(10037, "lack permission", type, info.getString("AdId"), null);
                    }
                }
            }

            @Override
            public void onDestroy() {
                // Destroys every cached ad, including ones already destroyed through destroyAd,
                // before the ad SDK exits.
                for (Map.Entry<String, OppoAbstractAd> entry : mOppoAdMap.entrySet()) {
                    entry.getValue().destroy();
                }
                MobAdManager.getInstance().exit(activity);
            }

            @Override
            public void onResume() {
                // Resume calls next on the splash ad and pause calls setCanJump(false). Both do
                // nothing when no ad is stored under mSplashPosId.
                OppoSplashAdImpl splashAd = (OppoSplashAdImpl) mOppoAdMap.get(mSplashPosId);
                if (splashAd != null) {
                    splashAd.next();
                }
            }

            @Override
            public void onPause() {
                OppoSplashAdImpl splashAd = (OppoSplashAdImpl) mOppoAdMap.get(mSplashPosId);
                if (splashAd != null) {
                    splashAd.setCanJump(false);
                }
            }
        });
    }

    /**
     * Reports failures that never reach an ad object, always with error code -1 in both payloads.
     * Unlike OppoAbstractAd, CpExtra here carries the whole request info, which may be null.
     */
    private void onAdCallback(int code, String message, int type, String adId, TPFSdkInfo sdkInfo) {
        TPFSdkInfo tpfInfo = new TPFSdkInfo();
        tpfInfo.put("SdkErrCode", "-1");
        tpfInfo.put("SdkErrMsg", message);

        JSONObject adObject = new JSONObject();
        try {
            adObject.put("AdId", adId);
            adObject.put("AdType", type);
            adObject.put("AdResult", message);
            adObject.put("SdkErrCode", -1);
            adObject.put("CpExtra", sdkInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TPFSdk.getInstance().onAdResult(code, message, tpfInfo, adObject);
    }

    /**
     * While init is pending or has failed, the request is only flagged. The listener later replays
     * the type, container and info fields stored by checkPermission, not these arguments.
     */
    private void loadAd(int type, TPFSdkInfo info) {
        if (mInitState == State.IDLE) {
            mLoadAdAfterInit = true;
            return;
        } else if (mInitState == State.INIT_FAIL) {
            mLoadAdAfterInit = true;
            TPFLog.d(TAG, "load ad init fail");
            init();
            return;
        }
        String adId = info.getString("AdId");
        OppoAbstractAd currentAd = mOppoAdMap.get(adId);
        // A cached ad for the same AdId is reloaded instead of a second one being created,
        // whatever type is passed now.
        if (currentAd != null) { // 有缓存
            currentAd.loadAd(info);
            return;
        }
        OppoAbstractAd ad;
        switch (type) {
            case 1:
                // The splash id is remembered so the activity pause and resume hooks can find this
                // ad.
                mSplashPosId = adId;
                ad = new OppoSplashAdImpl();
                break;
            case 2:
                ad = new OppoBannerAdImpl(bannerContainer);
                break;
            case 3:
                ad = new OppoInterstitialAdImpl(adId);
                break;
            case 5://激励视频
                ad = new OppoRewardVideoAdImpl(adId);
                break;
            // Types other than 1, 2, 3 and 5 are reported with code 10036, and nothing is cached.
            default:
                TPFLog.w(TAG, "not support adType2: " + type);
                onAdCallback(10036, "not support adType", type, adId, info);
                return;
        }
        mOppoAdMap.put(adId, ad);
        ad.loadAd(info);
    }

    /**
     * Same flow as the other loadAd, for ads that draw into a given view. Only type 4 is accepted,
     * and a cached ad first receives the new container.
     */
    private void loadAd(int type, ViewGroup container, TPFSdkInfo info) {
        if (mInitState == State.IDLE) {
            mLoadAdAfterInit = true;
            return;
        } else if (mInitState == State.INIT_FAIL) {
            mLoadAdAfterInit = true;
            TPFLog.d(TAG, "load ad init fail");
            init();
            return;
        }
        String adId = info.getString("AdId");
        OppoAbstractAd currentAd = mOppoAdMap.get(adId);
        if (currentAd != null) { // 有缓存
            currentAd.setAdContainer(container);
            currentAd.loadAd(info);
            return;
        }
        OppoAbstractAd ad;
        switch (type) {
            case 4:
                ad = new OppoNativeAdImpl(adId, container);
                break;
            default:
                TPFLog.w(TAG, "not support adType3: " + type);
                onAdCallback(10036, "not support adType", type, adId, info);
                return;
        }
        mOppoAdMap.put(adId, ad);
        ad.loadAd(info);
    }

    /**
     * Showing needs a prior load with the same AdId. Otherwise the failure goes out with code
     * 10036 and the message "ad not load".
     */
    void showAd(int type, TPFSdkInfo info) {
        String adId = info.getString("AdId");
        OppoAbstractAd currentAd = mOppoAdMap.get(adId);
        if (currentAd != null) { // 有缓存
            currentAd.showAd(info);
        } else {
            onAdCallback(10036, "ad not load", type, adId, info);
        }
    }

    /**
     * An unknown AdId is ignored, and no callback is sent.
     */
    void clickAd(TPFSdkInfo info) {
        String adId = info.getString("AdId");
        OppoAbstractAd currentAd = mOppoAdMap.get(adId);
        if (currentAd != null) {
            currentAd.click(info);
        }
    }

    void closeAd(int type, TPFSdkInfo info) {
        String adId = info.getString("AdId");
        OppoAbstractAd currentAd = mOppoAdMap.get(adId);
        if (currentAd != null) {
            currentAd.close(info);
        } else {
            // Closing an unknown AdId is reported with code 10038.
            onAdCallback(10038, "ad not load", type, adId, info);
        }
    }

    void destroyAd(TPFSdkInfo info) {
        String adId = info.getString("AdId");
        OppoAbstractAd currentAd = mOppoAdMap.get(adId);
        if (currentAd != null) {
            currentAd.destroy();
        }
    }

    /**
     * 请求广告需要的权限
     */
    private final static int AD_PERMISSION_CODE = 1024;

    /**
     * 检查是否获取所有需要的权限
     */
    private boolean hasAllPermissionsGranted() {
        // From Android 10 (Q) on, this always returns true, so the permission is never requested
        // there. On earlier versions, true means either the permission is granted or the user has
        // denied it before without choosing never to be asked again.
        Activity activity = TPFSdk.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the request for replay. It then asks for READ_PHONE_STATE when Oppo_Ad_Permission is
     * set in the config and the permission check fails; otherwise it loads at once. The permission
     * answer arrives later in onRequestPermissionsResult, which resumes the load.
     */
    void checkPermission(int type, ViewGroup container, TPFSdkInfo info) {
        this.type = type;
        this.container = container;
        this.info = info;
        boolean askPermission = TPFSdk.getInstance().getTpfConfig().getBoolean("Oppo_Ad_Permission");
        if (!hasAllPermissionsGranted() && askPermission) {
            requestNecessaryPermissions();
        } else {
            if (container == null) {
                loadAd(type, info);
            } else {
                loadAd(type, container, info);
            }
        }
    }

    /**
     * 请求权限
     */
    private void requestNecessaryPermissions() {
        TPFLog.w(TAG, "lackPermission");
        // Runtime permission requests exist only from Android 6 (M); below that version this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TPFSdk.getInstance().getContext().requestPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE
            }, AD_PERMISSION_CODE);
        }
    }

}
