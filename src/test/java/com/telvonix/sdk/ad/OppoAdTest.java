/*
 * Drives the ad facade that FacadeRegistry builds for id 1 against the network library under
 * Robolectric. Slot types are 1 splash, 2 banner, 3 interstitial, 4 native and 5 reward video.
 * Each test starts a fresh host with an app id, then makes load, show, click, close and destroy
 * calls. It checks the code and the JSON result the host received last, asserting straight after
 * each call, because these results arrive synchronously here. What a user does with a shown ad is
 * played by calling the listener the code set on the cached network ad, reached by reflection.
 * Other tests cover the wait for agreement, init failure, personalization, the phone-state
 * permission gate and destroy.
 */
package com.telvonix.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBaseAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.telvonix.sdk.FacadeRegistry;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.TestSupport;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.SPUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OppoAdTest {

    private TestSupport host;
    private OppoAd ad;

    @Before
    public void setUp() throws Exception {
        host = new TestSupport();
        // The config is the object init kept, so this app id is seen when the ad network is
        // initialized later, at agreement or on a retry.
        host.config.put("Oppo_Ad_AppID", "app-1");
        ad = (OppoAd) FacadeRegistry.getInstance().createFacade(1);
    }

    private static TPFSdkInfo request(String adId) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("AdId", adId);
        // A distinct CpExtra for each id lets the tests check that a result echoes its own
        // request's fields.
        info.put("CpExtra", "extra-" + adId);
        return info;
    }

    /**
     * The listener that the project's code set on the network ad of a cached slot, to play what a
     * person does with a shown ad.
     */
    private static <T> T listener(String adId, String networkAdField) {
        // Three reflective hops: the OppoAdSDK cache keyed by AdId, the slot's network ad field,
        // then that ad's listener field.
        Map<String, OppoAbstractAd> ads = ReflectionHelpers.getField(OppoAdSDK.getInstance(), "mOppoAdMap");
        Object networkAd = ReflectionHelpers.getField(ads.get(adId), networkAdField);
        return ReflectionHelpers.getField(networkAd, "listener");
    }

    /**
     * Reads the OUID flag the last network init received, so the test can check what
     * AdPersonalized decided.
     */
    private static boolean ouidStatus() {
        Object params = ReflectionHelpers.getField(MobAdManager.getInstance(), "initParams");
        return ReflectionHelpers.getField(params, "appOUIDStatus");
    }

    /**
     * Only the newest result is checked here; tests that care about earlier results compare the
     * whole codes list.
     */
    private void assertLast(int code, String adId, int adType, String result) throws Exception {
        JSONObject last = host.last();
        assertEquals(code, (int) host.codes.get(host.codes.size() - 1));
        assertEquals(adId, last.getString("AdId"));
        assertEquals(adType, last.getInt("AdType"));
        assertEquals(result, last.getString("AdResult"));
    }

    @Test
    public void loadBeforeAgreementIsReplayedOnceInitSucceeds() throws Exception {
        // Before agreement, a load reports nothing. It is held, then served when onAgreeProtocol
        // triggers the network init.
        ad.loadAd(3, request("i1"));
        assertTrue(host.codes.isEmpty());
        TPFSdk.getInstance().onAgreeProtocol();
        assertEquals(List.of(10030), host.codes);
        assertLast(10030, "i1", 3, "ad ready");
        assertEquals("extra-i1", host.last().getString("CpExtra"));
        // A successful result carries SdkErrCode 0 next to the request's own CpExtra.
        assertEquals(0, host.last().getInt("SdkErrCode"));
        // A second init must not serve the held load again, so the count stays at one.
        OppoAdSDK.getInstance().init();
        assertEquals("the pending load is served once", 1, host.codes.size());
    }

    @Test
    public void adPersonalizedDecidesOuidStatus() {
        // AdPersonalized "0" gives an OUID status of true and "1" gives false. "2" defers to the
        // int stored under the same key in the tpf_sdk preferences, where 0 gives true and 1 gives
        // false.
        host.config.put("AdPersonalized", "0");
        OppoAdSDK.getInstance().init();
        assertTrue(ouidStatus());
        host.config.put("AdPersonalized", "1");
        OppoAdSDK.getInstance().init();
        assertFalse(ouidStatus());
        host.config.put("AdPersonalized", "2");
        // commit writes synchronously, so the stored value is in place before the next init reads
        // it.
        host.activity.getSharedPreferences(SPUtils.NAME, Context.MODE_PRIVATE).edit()
                .putInt("AdPersonalized", 0).commit();
        OppoAdSDK.getInstance().init();
        assertTrue(ouidStatus());
        host.activity.getSharedPreferences(SPUtils.NAME, Context.MODE_PRIVATE).edit()
                .putInt("AdPersonalized", 1).commit();
        OppoAdSDK.getInstance().init();
        assertFalse(ouidStatus());
    }

    @Test
    public void initFailureFailsThePendingLoadAndTheNextLoadRetries() throws Exception {
        // An empty app id fails the init. The held load then gets 10037, the reason "init
        // fail:empty app id" and SdkErrCode -1.
        host.config.put("Oppo_Ad_AppID", "");
        ad.loadAd(3, request("i1"));
        TPFSdk.getInstance().onAgreeProtocol();
        assertEquals(List.of(10037), host.codes);
        assertEquals("init fail:empty app id", host.last().getString("AdResult"));
        assertEquals(-1, host.last().getInt("SdkErrCode"));

        host.config.put("Oppo_Ad_AppID", "app-1");
        // With the id fixed, the next load retries the init without another agreement, and it
        // reports ready.
        ad.loadAd(3, request("i1"));
        assertEquals(List.of(10037, 10030), host.codes);
    }

    @Test
    public void splashAdLoadsShowsAndClosesWhenDismissed() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(1, request("s1"));
        assertLast(10030, "s1", 1, "ad ready");
        ad.showAd(1, request("s1"));
        assertLast(10031, "s1", 1, "ad show");
        // Dismissal arrives through the splash's own listener. It calls next(), and with canJump
        // still set, the splash closes at once with 10035.
        this.<IBaseAdListener>listener("s1", "mSplashAd").onAdClose();
        assertLast(10035, "s1", 1, "ad close");
    }

    @Test
    public void splashClosePausedByLeavingWaitsForResume() {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(1, request("s1"));
        ad.showAd(1, request("s1"));
        IBaseAdListener splash = listener("s1", "mSplashAd");
        // The pause clears canJump, so the dismissal only sets it again and reports nothing. The
        // next resume calls next(), which closes and releases the splash. A later resume finds no
        // splash and reports nothing.
        TPFSdk.getInstance().onPause();
        splash.onAdClose();
        assertEquals(List.of(10030, 10031), host.codes);
        TPFSdk.getInstance().onResume();
        assertEquals(List.of(10030, 10031, 10035), host.codes);
        TPFSdk.getInstance().onResume();
        assertEquals("a closed splash closes once", 3, host.codes.size());
    }

    @Test
    public void bannerAdIsDrawnIntoTheHiddenContainer() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(2, request("b1"));
        assertLast(10030, "b1", 2, "ad ready");
        // The banner view is added to OppoAdSDK's container at load, and the container stays GONE
        // until showAd.
        ViewGroup container = ReflectionHelpers.getField(OppoAdSDK.getInstance(), "bannerContainer");
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        ad.showAd(2, request("b1"));
        assertLast(10031, "b1", 2, "ad show");
        assertEquals(View.VISIBLE, container.getVisibility());
        // closeAd hides the container again and reports 10035.
        ad.closeAd(2, request("b1"));
        assertLast(10035, "b1", 2, "ad close");
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialAdReportsEachEvent() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(3, request("i1"));
        ad.showAd(3, request("i1"));
        // Click and close are played on the interstitial's listener. The host sees ready, show,
        // click and close in that order.
        IBaseAdListener interstitial = listener("i1", "mInterstitialAd");
        interstitial.onAdClick();
        interstitial.onAdClose();
        assertEquals(List.of(10030, 10031, 10032, 10035), host.codes);
        assertLast(10035, "i1", 3, "ad close");
        TPFSdkInfo next = request("i1");
        next.put("CpExtra", "next");
        // The closed ad is not reused: the new load is built from this request, so the result
        // carries its CpExtra "next".
        ad.loadAd(3, next);
        assertEquals("a closed ad is built anew for the next request", "next", host.last().getString("CpExtra"));

        // An empty AdId fails before any network ad is built, with 10037, "empty posId" and
        // SdkErrCode -1.
        ad.loadAd(3, request(""));
        assertLast(10037, "", 3, "empty posId");
        assertEquals(-1, host.last().getInt("SdkErrCode"));
    }

    @Test
    public void nativeAdLoadsIntoTheGivenView() throws Exception {
        FrameLayout view = new FrameLayout(host.activity);
        // A native load takes the view to draw into. Made before agreement, it reports ready only
        // once agreement comes, with AdContent as a JSON string.
        ad.loadAd(4, view, request("n1"));
        TPFSdk.getInstance().onAgreeProtocol();
        assertLast(10030, "n1", 4, "ad ready");
        JSONObject content = new JSONObject(host.last().getString("AdContent"));
        assertEquals("Ad n1", content.getString("Title"));
        assertEquals("Open", content.getString("BtnText"));
        ad.showAd(4, request("n1"));
        ad.clickAd(request("n1"));
        ad.closeAd(4, request("n1"));
        assertEquals(List.of(10030, 10031, 10032, 10035), host.codes);

        // For native ads, the empty-id reason has the prefix "onAdFailed: ", unlike the other
        // slots.
        ad.loadAd(4, view, request(""));
        assertLast(10037, "", 4, "onAdFailed: empty posId");
        ad.loadAd(4, view, request("n2"));
        // A network error is reported as 10036 with "onAdError: " before its message, and the
        // error's own code becomes SdkErrCode, here 7.
        this.<INativeAdListener>listener("n2", "mOppoNativeAd").onAdError(new NativeAdError(7, "bad"), null);
        assertLast(10036, "n2", 4, "onAdError: bad");
        assertEquals(7, host.last().getInt("SdkErrCode"));
    }

    @Test
    public void rewardVideoAdReportsEachEvent() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(5, request("r1"));
        ad.showAd(5, request("r1"));
        IRewardVideoAdListener video = listener("r1", "mRewardVideoAd");
        video.onReward();
        video.onVideoComplete();
        video.onAdClose();
        // Reward 10034 comes before complete 10033 because the codes follow the order the listener
        // was called, not numeric order.
        assertEquals(List.of(10030, 10031, 10034, 10033, 10035), host.codes);
        assertLast(10035, "r1", 5, "ad close");

        // Although the reward slot keeps the id it was built with, an empty AdId in the request
        // still ends in 10037 "empty posId".
        ad.loadAd(5, request(""));
        assertLast(10037, "", 5, "empty posId");
    }

    @Test
    public void wrongUseIsReported() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        // A native load without a view gets 10036 "not support adType", and so does a banner load
        // with one. CpExtra in such a result holds the whole request as JSON.
        ad.loadAd(4, request("n1"));
        assertLast(10036, "n1", 4, "not support adType");
        assertEquals("{\"AdId\":\"n1\",\"CpExtra\":\"extra-n1\"}", host.last().getString("CpExtra"));
        ad.loadAd(2, new FrameLayout(host.activity), request("b1"));
        assertLast(10036, "b1", 2, "not support adType");
        // show and close for an id never loaded both give "ad not load", with 10036 and 10038
        // respectively. clickAd on an unknown id reports nothing, so the count stays at 4.
        ad.showAd(3, request("x"));
        assertLast(10036, "x", 3, "ad not load");
        ad.closeAd(3, request("x"));
        assertLast(10038, "x", 3, "ad not load");
        ad.clickAd(request("x"));
        assertEquals(4, host.codes.size());
    }

    @Test
    public void aSecondLoadOfTheSameAdIdReusesTheCachedAd() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(3, request("a1"));
        Object first = listener("a1", "mInterstitialAd");
        // The cache is keyed by AdId alone. A second load of "a1", even as type 5, reports the
        // cached type-3 ad ready and keeps its listener.
        ad.loadAd(5, request("a1"));
        assertLast(10030, "a1", 3, "ad ready");
        assertSame(first, listener("a1", "mInterstitialAd"));
    }

    @Test
    public void destroyOneAdThenAllOnActivityDestroy() throws Exception {
        TPFSdk.getInstance().onAgreeProtocol();
        ad.loadAd(3, request("i1"));
        ad.loadAd(2, request("b1"));
        // destroyAd drops that one slot, so the later showAd of i1 reports nothing and only the
        // two ready results remain.
        ad.destroyAd(3, request("i1"));
        ad.showAd(3, request("i1"));
        assertEquals(List.of(10030, 10030), host.codes);

        // Activity destroy releases every ad. The banner view leaves its container, showAd of b1
        // reports nothing and the network's init params are cleared.
        TPFSdk.getInstance().onDestroy();
        ViewGroup container = ReflectionHelpers.getField(OppoAdSDK.getInstance(), "bannerContainer");
        assertEquals(0, container.getChildCount());
        ad.showAd(2, request("b1"));
        assertEquals(2, host.codes.size());
        assertNull(ReflectionHelpers.getField(MobAdManager.getInstance(), "initParams"));
    }

    @Test
    public void phoneStatePermissionGatesTheLoadBeforeAndroid10() throws Exception {
        // SDK_INT is a static field, so it is restored in finally to keep the change from reaching
        // later tests in the same JVM.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // With Oppo_Ad_Permission true and SDK_INT below Android 10, a load first requests
            // READ_PHONE_STATE with request code 1024 and waits.
            host.config.put("Oppo_Ad_Permission", "true");
            TPFSdk.getInstance().onAgreeProtocol();
            ad.loadAd(3, request("i1"));
            assertEquals(1024, shadowOf(host.activity).getLastRequestedPermission().requestCode);
            assertTrue(host.codes.isEmpty());
            // Empty arrays are passed, yet the outcome follows the permission state set on the
            // application. Denied, the held load gets 10037 "lack permission".
            TPFSdk.getInstance().onRequestPermissionsResult(1024, new String[0], new int[0]);
            assertLast(10037, "i1", 3, "lack permission");

            shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TPFSdk.getInstance().onRequestPermissionsResult(1024, new String[0], new int[0]);
            // Once the permission is granted, the same callback serves the held i1 load.
            assertLast(10030, "i1", 3, "ad ready");

            shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            // A load made while denied waits again, and it is served when the next permission
            // result finds the permission granted.
            ad.loadAd(4, new FrameLayout(host.activity), request("n1"));
            shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TPFSdk.getInstance().onRequestPermissionsResult(1024, new String[0], new int[0]);
            assertLast(10030, "n1", 4, "ad ready");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
