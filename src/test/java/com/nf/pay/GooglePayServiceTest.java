package com.nf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.startup.InitializationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.nf.analytics.AnalyticsBase;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.jni.JniService;
import com.nf.service.ActivityService;
import com.nf.util.NFBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePayServiceTest {
    /** What the game's listener received: "productId:status" for returns and rechecks, "type:ids" for lists. */
    final List<String> returned = new ArrayList<>();
    final List<String> rechecked = new ArrayList<>();
    final List<String> lists = new ArrayList<>();
    ActivityController<BaseAppActivity> controller;

    /**
     * Idling the main looper lets the connection and both product queries finish before the test
     * asserts on lists.
     */
    GooglePayService start() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        GooglePayService.SetListener(new PayListener() {
            @Override
            public void OnPaymentReturnData(NFPayData data) {
                returned.add(data.mProductId + ":" + data.mStatus);
            }

            @Override
            public void OnPaymentDataList(NFPayList list) {
                List<String> ids = new ArrayList<>();
                for (NFPayData data : list.mValue) {
                    ids.add(data.mProductId);
                }
                lists.add(list.mType + ":" + String.join(",", ids));
            }

            @Override
            public void OnRecheckReturnData(NFPayData data) {
                rechecked.add(data.mProductId + ":" + data.mStatus);
            }
        });
        GooglePayService.InitActivity(controller.get());
        ShadowLooper.idleMainLooper();
        return GooglePayService.getInstance();
    }

    /**
     * Idles after the call so that the posted purchase result reaches the listener.
     */
    static void pay(int payId, int type) {
        JniService.toPay(payId, type);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void reset() throws Exception {
        TestEntry.reset();
        // Clearing the singleton and the fake client's state lets the next test build a new
        // service with its own listener.
        Field instance = GooglePayService.class.getDeclaredField("mGooglePayServiceInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        BillingClient.testReset();
    }

    @Test
    public void connectsListsBothProductTypesAndEndsWithTheActivity() {
        GooglePayService service = start();
        // The startup listing arrives as type 1, one list per product type.
        assertEquals(Arrays.asList("1:inapp_1", "1:subs_1"), lists);
        assertEquals("$0.00", service.PayDataMapByProductId.get("subs_1").mPrice);
        assertTrue(service.queryPurchaseHistoryAsyncInApp());

        // Once the activity is destroyed, the history query returns false.
        controller.pause().stop().destroy();
        assertFalse(service.queryPurchaseHistoryAsyncSubs());
    }

    @Test
    public void inAppPurchaseIsReportedConsumedAndCounted() throws Exception {
        List<String> events = new ArrayList<>();
        // An adapter registered under this name receives the purchase analytics events.
        GameEntry.Adapter().AddAdapters("nf_hippo_analytics_lib", new AnalyticsBase() {
            @Override
            public void OnEvent(String event, NFBundle bundle) {
                events.add(event);
            }
        });
        start();
        BillingClient.testSetNextPurchaseResult(BillingClient.BillingResponseCode.OK);
        pay(1, 1);
        assertEquals(Arrays.asList("inapp_1:1"), returned);
        // An in-app purchase is consumed, so nothing stays owned.
        assertTrue(BillingClient.testOwnedPurchases().isEmpty());
        assertEquals(Arrays.asList("purchase_success", "purchase_success_times"), events);

        Field splash = ActivityService.class.getDeclaredField("mShowSplash");
        splash.setAccessible(true);
        // The splash flag is off right after the purchase and back on within a second.
        assertFalse((Boolean) splash.get(GameEntry.Activity()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue((Boolean) splash.get(GameEntry.Activity()));
    }

    @Test
    public void subscriptionPurchaseIsReportedAndAcknowledged() {
        start();
        BillingClient.testSetNextPurchaseResult(BillingClient.BillingResponseCode.OK);
        pay(2, 2);
        assertEquals(Arrays.asList("subs_1:1"), returned);
        List<Purchase> owned = BillingClient.testOwnedPurchases();
        assertEquals(1, owned.size());
        // A subscription is acknowledged rather than consumed, so it stays owned.
        assertTrue(owned.get(0).isAcknowledged());
    }

    @Test
    public void ownedPurchasesAreRecheckedAndSubscriptionsReportedOnEachCheck() {
        BillingClient.testAddOwnedPurchase(BillingClient.SkuType.INAPP, "inapp_1");
        BillingClient.testAddOwnedPurchase(BillingClient.SkuType.SUBS, "subs_1");
        start();
        // Purchases owned at startup are rechecked with status 1. The in-app one is then consumed,
        // leaving only the subscription.
        assertTrue(rechecked.containsAll(Arrays.asList("inapp_1:1", "subs_1:1")));
        List<Purchase> owned = BillingClient.testOwnedPurchases();
        assertEquals(Arrays.asList("subs_1"), owned.get(0).getProducts());
        assertTrue(owned.get(0).isAcknowledged());

        lists.clear();
        // Every checkSubs reports the subscriptions again as type 2, with no deduplication.
        JniService.customMethod("checkSubs", "");
        JniService.customMethod("checkSubs", "");
        assertEquals(Arrays.asList("2:subs_1", "2:subs_1"), lists);
    }

    @Test
    public void olderSkuDetailsPathListsAndBuys() {
        // With feature "fff" unsupported, listing and buying use the SkuDetails path.
        BillingClient.testSetFeatureSupported("fff", false);
        start();
        assertEquals(Arrays.asList("1:inapp_1", "1:subs_1"), lists);
        BillingClient.testSetNextPurchaseResult(BillingClient.BillingResponseCode.OK);
        pay(2, 2);
        assertEquals(Arrays.asList("subs_1:1"), returned);
    }

    @Test
    public void canceledUnavailableAndOwnedPurchasesReachTheGameAsFailures() {
        start();
        // With no result set, the purchase fails with status 2. Buying an owned subscription gives
        // 100 and leaves it owned.
        pay(1, 1);
        BillingClient.testSetNextPurchaseResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        pay(1, 1);
        BillingClient.testAddOwnedPurchase(BillingClient.SkuType.SUBS, "subs_1");
        pay(2, 2);
        assertEquals(Arrays.asList("inapp_1:2", "inapp_1:2", "subs_1:100"), returned);
        assertTrue(BillingClient.testOwnedPurchases().get(0).getProducts().contains("subs_1"));
    }

    @Test
    public void purchaseAndCheckFailWhileDisconnectedAndTheRetriesConnect() {
        BillingClient.testAddOwnedPurchase(BillingClient.SkuType.SUBS, "subs_1");
        BillingClient.testSetServiceAvailable(false);
        GooglePayService service = start();
        pay(1, 1);
        // While disconnected, the purchase reports status 2 with no product id.
        assertEquals(Arrays.asList("null:2"), returned);
        JniService.customMethod("checkSubs", "");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(service.mReloadTryCount > 0);

        BillingClient.testSetServiceAvailable(true);
        // Once the service is back, a retry connects within 2 seconds, lists both types and resets
        // the retry count to 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("1:inapp_1", "1:subs_1"), lists);
        assertEquals(0, service.mReloadTryCount);
        lists.clear();
        JniService.customMethod("checkSubs", "");
        assertEquals(Arrays.asList("2:subs_1"), lists);
    }

    @Test
    public void retriesStopAfterTheLimit() {
        BillingClient.testSetServiceAvailable(false);
        GooglePayService service = start();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Retries stop one past mMaxReloadTryCount. After that, restoring the service never
        // connects.
        assertEquals(service.mMaxReloadTryCount + 1, service.mReloadTryCount);

        BillingClient.testSetServiceAvailable(true);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(lists.isEmpty());
    }
}
