/*
 * Checks TPFSdk's host-facing plumbing under Robolectric. Each test starts from a fresh
 * TestSupport, whose constructor resets the singletons and calls init on a new Activity. The tests
 * check that init keeps the host's objects and fills the facade table. They also check that
 * lifecycle and permission calls reach every activity listener in the order the listeners were
 * set. The agreement listener must fire whether it is set before or after agreement, and ad
 * results must pass to the host's listener unchanged.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.telvonix.sdk.ad.OppoAd;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPFSdkTest {

    private TestSupport host;

    @Before
    public void setUp() throws Exception {
        // A fresh host for each test keeps listeners and agreement state set in one test from
        // reaching the next.
        host = new TestSupport();
    }

    @Test
    public void initKeepsTheHostAndFillsTheFacadeTableFromTheAsset() {
        TPFSdk sdk = TPFSdk.getInstance();
        assertSame(host.activity, sdk.getContext());
        assertSame(host.activity.getApplication(), sdk.getApplication());
        assertSame(host.config, sdk.getTpfConfig());
        // Facade id 1 only resolves to OppoAd after init has run loadConfig with the host
        // activity.
        assertTrue(FacadeRegistry.getInstance().createFacade(1) instanceof OppoAd);
    }

    @Test
    public void createFacadeBuildsTheAdFacadeOnTheCurrentActivity() {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        assertTrue(FacadeRegistry.getInstance().createFacade(1) instanceof OppoAd);
        // The ad facade adds its hidden banner and native containers to the activity.
        assertEquals(children + 2, content.getChildCount());
        // An id with no entry in the table gives null rather than an exception.
        assertNull(FacadeRegistry.getInstance().createFacade(99));
    }

    @Test
    public void hostEventsReachEveryListener() throws Exception {
        List<String> calls = new ArrayList<>();
        // Two listeners are set to show that each one set is kept, not only the last.
        for (String name : new String[]{"a", "b"}) {
            TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
                @Override
                public void onPause() {
                    calls.add(name + ".pause");
                }

                @Override
                public void onResume() {
                    calls.add(name + ".resume");
                }

                @Override
                public void onDestroy() {
                    calls.add(name + ".destroy");
                }

                @Override
                public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
                    calls.add(name + ".permission" + code);
                }
            });
        }
        TPFSdk sdk = TPFSdk.getInstance();
        sdk.onPause();
        sdk.onResume();
        sdk.onRequestPermissionsResult(7, new String[0], new int[0]);
        sdk.onDestroy();
        // For each host event, both listeners are called, a before b, in the order they were set.
        assertEquals(List.of("a.pause", "b.pause", "a.resume", "b.resume", "a.permission7",
                "b.permission7", "a.destroy", "b.destroy"), calls);

        // A listener set before agreement is called by onAgreeProtocol. One set afterwards is
        // called at once inside setAgreeProtocolListener. The first eight entries are the
        // lifecycle calls, which is why the check reads entries 8 to 10.
        sdk.setAgreeProtocolListener(() -> calls.add("agree before"));
        sdk.onAgreeProtocol();
        sdk.setAgreeProtocolListener(() -> calls.add("agree after"));
        assertEquals(List.of("agree before", "agree after"), calls.subList(8, 10));

        // No ad was loaded in this test, so this single result is the only code the host has seen.
        sdk.onAdResult(10030, "ad ready", new TPFSdkInfo(), new JSONObject().put("AdId", "x"));
        assertEquals(List.of(10030), host.codes);
        assertEquals("x", host.last().getString("AdId"));
    }

    @Test
    public void adFacadeSupportsItsMethodsOnly() {
        OppoAd ad = (OppoAd) FacadeRegistry.getInstance().createFacade(1);
        // isSupportMethod answers true for the facade's ad method names and false for a name it
        // does not handle.
        assertTrue(ad.isSupportMethod("loadAd"));
        assertTrue(ad.isSupportMethod("destroyAd"));
        assertFalse(ad.isSupportMethod("pay"));
    }
}
