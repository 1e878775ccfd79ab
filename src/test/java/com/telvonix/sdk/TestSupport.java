/*
 * Each test builds one instance before acting, and the constructor's order matters. Static state
 * is reset first, then the Activity is built, then TPFSdk.init runs with this object as listener,
 * so init fills freshly created singletons. Ad results are appended in arrival order to codes and
 * results, which last and the tests read. await polls for results that arrive in the background.
 */
package com.telvonix.sdk;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFSdkListener;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.report.EventTracker;
import com.telvonix.sdk.storage.EventDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the SDK from a fresh host Activity (Robolectric keeps static state between tests, so the
 * singletons are cleared first) and records every ad result the host receives.
 */
public final class TestSupport implements ITPFSdkListener {

    public final Activity activity;
    /**
     * init keeps this object rather than a copy, so a test may put keys here after construction
     * and the SDK sees them.
     */
    public final TPFSdkInfo config = new TPFSdkInfo();
    public final List<Integer> codes = new ArrayList<>();
    public final List<JSONObject> results = new ArrayList<>();

    public TestSupport() throws Exception {
        ReflectionHelpers.setStaticField(TPFSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(FacadeRegistry.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName("com.telvonix.sdk.ad.OppoAdSDK"), "instance", null);
        ReflectionHelpers.setStaticField(EventDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(EventTracker.class, "oaid", "");
        // These singletons are held in final fields, so their state is reset through setters
        // instead of by nulling the field.
        TPFOaid.getInstance().setOaid(null);
        TPFLogin.getInstance().setLogin(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init runs after every reset so that it loads its config into the fresh FacadeRegistry.
        TPFSdk.getInstance().init(activity, config, this);
    }

    @Override
    public void onAdResult(int code, String msg, TPFSdkInfo info, JSONObject adInfo) {
        codes.add(code);
        results.add(adInfo);
    }

    public JSONObject last() {
        // Throws when no result has arrived yet, so callers use it only after a result is
        // expected.
        return results.get(results.size() - 1);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 polls 20 ms apart comes to about 10 s, matching the message. The condition is
        // checked once more after the loop, so a success on the last wait still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in 10 s");
        }
    }
}
