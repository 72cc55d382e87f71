/*
 * Wraps the Play Billing client to load product prices, launch purchases and settle finished
 * orders, reporting each outcome to a PayListener as NFPayData records. Init reads the "Pay"
 * config into two maps that share the same NFPayData objects, then builds the BillingClient and
 * connects. On a successful connection it queries product details for in-app and subscription
 * items, checks cached subscriptions and re-checks unsettled in-app orders. A purchase can launch
 * only after its product details are cached by that query. Results come back through
 * doPurchasesUpdated, which updates the shared records, sends analytics and consumes or
 * acknowledges each order, while delayed handler messages drive reconnects and the re-enabling of
 * splash interstitials.
 */
package com.nf.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.nf.analytics.AnalyticsBase;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.util.BundlePool;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("SameParameterValue")
public class GooglePayService extends PayBase {

    /**
     * Single shared instance, created lazily by getInstance; the static entry points below all go
     * through it.
     */
    private static GooglePayService mGooglePayServiceInstance;

    /**
     * Static entry that stores the listener on the singleton, creating and registering the
     * singleton first if it does not exist yet.
     */
    public static void SetListener(PayListener listener) {
        getInstance().mListener = listener;
    }

    /**
     * Must run before any purchase, because Init is what builds the BillingClient and fills the
     * pay-data maps.
     */
    public static void InitActivity(@NonNull Activity activity) {
        getInstance().Init(activity);
    }

    /**
     * Logs this library's version, read from the BuildConfig class named by the string.
     */
    public GooglePayService() {
        LogVersionName("nf_google_pay_lib", "com.nf.pay.BuildConfig");
    }

    public PayListener GetListener() {
        return mListener;
    }

    /**
     * The first call creates the instance and registers it with the adapter registry under
     * "nf_google_pay_lib"; later calls return that same object.
     */
    public static GooglePayService getInstance() {
        if (mGooglePayServiceInstance == null) {
            mGooglePayServiceInstance = new GooglePayService();
            GameEntry.Adapter().AddAdapters("nf_google_pay_lib", mGooglePayServiceInstance);
        }
        return mGooglePayServiceInstance;
    }

    protected PayListener mListener;
    /**
     * The "Pay" section of the config: keys are pay id strings, each value holding a "Type"
     * integer and a product id under "Value".
     */
    protected JSONObject mPayObject;
    /**
     * True from the moment a connection attempt starts until either setup callback clears it, so
     * startConnection never begins a second attempt while one is pending.
     */
    boolean mStartConnection;
    /**
     * True while a subscription purchase query is in flight; getPurchasesSizeSubs returns null
     * during that time.
     */
    boolean mIsQuerySubs;
    BillingClient mBillingClient;
    /**
     * When true, purchases that are not consumed and not yet acknowledged get acknowledged by this
     * class.
     */
    boolean mIsAutoAcknowledgePurchase = true;
    /**
     * Holds the same NFPayData objects as PayDataMapByProductId, so status or price written
     * through one map shows up through the other.
     */
    public Map<String, NFPayData> PayDataMapByPayId = new HashMap<>();
    /**
     * If two pay ids share a product id, the entry read last from the config replaces the earlier
     * one in this map.
     */
    public Map<String, NFPayData> PayDataMapByProductId = new HashMap<>();

    /**
     * Filled by onQuerySuccess; purchase reads it when the newer ProductDetails path is in use.
     */
    public Map<String, ProductDetails> mProductDetailsByProductId = new HashMap<>();
    /**
     * Filled by onQuerySuccess_old; purchase reads it when the older SkuDetails path is in use.
     */
    public Map<String, SkuDetails> mProductDetailsByProductId_old = new HashMap<>();
    /**
     * Product id of the flow last launched; doPurchaseFail uses it to report which product failed
     * and then resets it to "".
     */
    String mPayingProductId = "";
    /**
     * Set when a billing flow launches; the next purchase update clears it and schedules message
     * 6603 to turn splash screens back on.
     */
    boolean mBanSplash = false;
    /**
     * Counts reconnect attempts since the last setup result; onBillingSetupFinished resets it to
     * 0.
     */
    int mReloadTryCount = 0;
    int mMaxReloadTryCount = 6;
    /**
     * Subscription purchases from the last successful SUBS query; stays null until one such query
     * completes.
     */
    List<Purchase> mSubs = null;

    @Override
    public void Init(Activity activity) {
        intGooglePay(activity);
    }

    /**
     * Re-entrant: clears both maps and rebuilds them from config, then resets the connection flag
     * and connects again.
     */
    void intGooglePay(Activity activity) {
        mActivity = activity;
        // With no config, mPayObject keeps whatever value it had before, which is null on the
        // first run.
        if (GameEntry.ConfigService().GetConfig() != null) {
            mPayObject = GameEntry.ConfigService().GetConfig().getJSONObject("Pay");
        } else {
            NFDebug.LogE("nf_google_pay_lib", "mPayObject(Pay config) is null");
        }
        // Clearing first keeps a repeated Init from mixing stale entries with the new config.
        PayDataMapByPayId.clear();
        PayDataMapByProductId.clear();
        if (mPayObject != null) {
            for (String key : mPayObject.keySet()) {
                JSONObject object = mPayObject.getJSONObject(key);
                if (NFDebug.IsDebug())
                    NFDebug.LogD("nf_google_pay_lib", "SKU configuration：", object.toJSONString());
                NFPayData data = new NFPayData();
                // A key that is not an integer makes parseInt throw, which ends Init before the
                // client is created.
                data.mPayId = Integer.parseInt(key);
                data.mType = object.getInteger("Type");
                // Type 1 or 3 maps to INAPP and any other value to SUBS; mType keeps the raw
                // value, so a Type 3 item is settled by acknowledgement rather than consumption,
                // because onPurchaseSuccess consumes only when mType equals 1.
                data.mPayType =
                        data.mType == BillingType.INAPP || data.mType == 3 ? BillingType.INAPP : BillingType.SUBS;
                data.mProductId = object.getString("Value");
                PayDataMapByPayId.put(key, data);
                PayDataMapByProductId.put(data.mProductId, data);
            }
        } else {
            NFDebug.LogE("nf_google_pay_lib", "Pay config Parse error!");
        }
        // Clears a flag left over from an earlier attempt, so the startConnection call below is
        // not blocked.
        mStartConnection = false;
        createClient();
    }

    /**
     * Builds the client only once and reuses it afterwards; every call still goes on to try
     * connecting. With neither a client nor an activity, the null dereference in startConnection
     * is caught there and reported.
     */
    void createClient() {
        NFDebug.LogD("nf_google_pay_lib", "Create connection");
        if (mBillingClient == null && mActivity != null) {
            // Every purchase result from a launched billing flow arrives here and is passed on to
            // doPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    doPurchasesUpdated(billingResult, list);
                }
            }).enablePendingPurchases().build();
        }
        startConnection();
    }

    /**
     * Reached through message 6602, which the disconnect handler schedules; it reuses the existing
     * client.
     */
    @Override
    public void reloadTry() {
        createClient();
    }

    /**
     * Message.getData lazily creates a Bundle, so the check passes even for messages sent without
     * data, and that Bundle is then handed back to BundlePool.
     */
    @Override
    public void myHandleMessage(Message msg) {

        Bundle data = msg.getData();
        if (data != null) {
            if (msg.what == 6603) {
                NFDebug.LogD("nf_google_pay_lib", "After receiving the delay setting, you can play and switch to background interstitial screen.");
                // Message 6603 is queued by doPurchasesUpdated one second after a flow returns and
                // turns splash screens back on.
                GameEntry.Activity().setShowSplashStatus(true);
            } else if (msg.what == 6602) {
                reloadTry();
            }

            BundlePool.Recycle(data);
        }
    }

    /**
     * Starts an attempt only when the client is not ready and no attempt is pending; exceptions
     * thrown here are pushed as a log event rather than passed to the caller.
     */
    void startConnection() {
        try {
            if (!mBillingClient.isReady() && !mStartConnection) {
                NFDebug.LogD("nf_google_pay_lib", "BillingClient: Start connection...");
                mStartConnection = true;
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        NFDebug.LogD("nf_google_pay_lib", "onBillingSetupFinished ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            onConnectionSuccess();
                        } else {
                            doFailLog(GoogleBillingListenerTag.Setup, billingResult);
                        }

                        // Any setup result, OK or not, resets the retry budget, so a later
                        // disconnect gets a fresh run of retries.
                        mReloadTryCount = 0;
                        mStartConnection = false;
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        NFDebug.LogW("nf_google_pay_lib", "Initialization failed:onBillingServiceDisconnected");
                        // Clearing the flag first lets the scheduled retry start a new attempt.
                        mStartConnection = false;
                        if (mBillingClient != null) {
                            try {
                                // Ends the dropped connection but keeps the same client object,
                                // which createClient then reuses.
                                mBillingClient.endConnection();
                            } catch (Exception e) {
                                NFDebug.LogW("endConnection " + e.getMessage());
                            }
                        }
                        // The counter starts at 0 and retries are scheduled while it is at most 6,
                        // so up to seven retries run before the next setup result resets it.
                        if (mReloadTryCount <= mMaxReloadTryCount) {
                            mReloadTryCount++;

                            Message msg = Message.obtain();
                            msg.what = 6602;
                            // After 2000 ms the activity handler delivers message 6602 to
                            // myHandleMessage, which calls reloadTry.
                            GameEntry.Activity().sendMessageDelayed(msg, 2000);
                        }
                    }
                });
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * queryInventory posts its work to the main thread and runs later, while checkSubs and the
     * in-app purchase query start right away.
     */
    public void onConnectionSuccess() {
        NFDebug.LogD("nf_google_pay_lib", "Begin querying consumed product information.");
        queryInventory(BillingClient.SkuType.INAPP);
        NFDebug.LogD("nf_google_pay_lib", "Begin querying subscription product information.");
        queryInventory(BillingClient.SkuType.SUBS);
        NFDebug.LogD("nf_google_pay_lib", "Begin querying valid subscription information.");
        checkSubs();
        NFDebug.LogD("nf_google_pay_lib", "Begin querying the consumption product order status.");
        queryPurchasesAsync(BillingClient.SkuType.INAPP);
    }

    /**
     * Ends only a ready client; nulling it makes the next createClient build a fresh one, while a
     * client that is not ready is left in place.
     */
    public void endConnection() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Single handler for every billing-flow result; every path reaches the listener either through
     * onPurchaseSuccess or through doPurchaseFail.
     */
    void doPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // Runs before the null check, so splash screens are turned back on one second later even
        // when the flow failed.
        if (mBanSplash) {
            NFDebug.LogD("nf_google_pay_lib", "Delay setting can play and switch background interstitial screen");
            mBanSplash = false;
            GameEntry.Activity().SendMessageDelayed(6603, null, 1000);
        }

        if (billingResult == null) {
            NFDebug.LogE("nf_google_pay_lib", "doPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        if (NFDebug.IsDebug()) {
            String debugMessage = billingResult.getDebugMessage();
            NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated responseCode:", Integer.toString(responseCode) + ", " +
                    "debugMessage:", debugMessage);
        }

        // Only OK with a non-null list is processed as purchases; cancel, developer error, already
        // owned and every other code go to doPurchaseFail, which reports status 100 for already
        // owned and 2 for the rest.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated: null purchase list");
                    doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                } else {
                    doProcessPurchases(purchases);
                }
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated: User canceled the purchase/User canceled");
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                NFDebug.LogW("nf_google_pay_lib", "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                NFDebug.LogW("nf_google_pay_lib", "doPurchasesUpdated: The user already owns this item/User already owns " +
                        "this product");
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;

            default:
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
        }
    }

    /**
     * For each purchase, onPurchaseSuccess first notifies the listener and decides consumption,
     * then purchased orders send analytics and are consumed or acknowledged.
     */
    private void doProcessPurchases(@NonNull final List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            boolean ConsumeOrAck = onPurchaseSuccess(purchase);
            int state = purchase.getPurchaseState();
            // Purchase state denotes if the purchase is pending or is completed
            if (state == Purchase.PurchaseState.PURCHASED) {
                String productId = PurchaseUtil.getSku(purchase);
                // Null for product ids missing from config, so such orders are neither consumed
                // nor acknowledged below.
                String skuType = getSkuType(productId);
                NFPayData data = PayDataMapByProductId.get(productId);
                if (data != null) {
                    // Prices come from the earlier details query; HPAnalytics gets raw micros,
                    // while the revenue event divides by one million, so 4990000 micros becomes
                    // 4.99.
                    HPAnalytics(data.mPriceAmountMicros, data.mPriceCurrencyCode);
                    AnalyticsBase analytics = (AnalyticsBase) GameEntry.Adapter().GetBase("nf_singular_lib");
                    if (analytics != null)
                        analytics.OnRevenue(data.mPriceCurrencyCode,
                                ((float) data.mPriceAmountMicros) / 1000000, purchase);
                }

                // Fires for every purchased order, including product ids that are not in the
                // config.
                GameEntry.RBI().purchase_success(productId);
                if (BillingClient.SkuType.INAPP.equals(skuType)) {
                    // consume or acknowledge in-app purchases
                    if (ConsumeOrAck) {
                        //消耗品
                        consumeAsync(purchase.getPurchaseToken());
                    } else {
                        //服务端,Acknowledgement purchase
                        if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged())
                            acknowledgePurchase(purchase.getPurchaseToken());
                    }
                } else if (BillingClient.SkuType.SUBS.equals(skuType)) {
                    // Subscriptions are never consumed, only acknowledged when auto-acknowledge is
                    // on and Play has not already recorded it.
                    if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged())
                        acknowledgePurchase(purchase.getPurchaseToken());
                }
            } else if (state == Purchase.PurchaseState.PENDING) {
                // A pending order is only logged here; onPurchaseSuccess has already sent the
                // listener a fresh record with status 2.
                NFDebug.LogD("nf_google_pay_lib", "Pending orders:",
                        PurchaseUtil.getSku(purchase));
            }
        }
    }

    /**
     * Returns true only for a PURCHASED order of a configured product whose raw Type is 1;
     * everything else returns false.
     */
    boolean onPurchaseSuccess(Purchase purchase) {
        boolean ConsumeOrAck = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = PurchaseUtil.getSku(purchase);

            NFPayData data = GetPayDataMapByProductId(productId);
            if (data != null) {
                // Writes into the shared config record, so the purchase time, quantity and order
                // id stay on it for later reads through either map.
                data.mStatus = 1;
                data.mPurchaseTime = purchase.getPurchaseTime();
                data.mQuantity = purchase.getQuantity();
                data.mOrderID = purchase.getOrderId();
                if (GetListener() != null)
                    GetListener().OnPaymentReturnData(data);
                NFDebug.LogD("nf_google_pay_lib", "Pay Success:", productId);

                if (data.mType == BillingType.INAPP) {
                    ConsumeOrAck = true;
                } else {
                    ConsumeOrAck = false;
                }
            } else {
                NFDebug.LogD("nf_google_pay_lib", "Pay Failed:", productId);
            }
        } else {
            NFDebug.LogD("nf_google_pay_lib", "Pay Failed2");
            // The listener receives a blank record with status 2 and no product id for any order
            // that is not yet PURCHASED.
            NFPayData data = new NFPayData();
            data.mStatus = 2;
            if (GetListener() != null)
                GetListener().OnPaymentReturnData(data);
        }

        return ConsumeOrAck;
    }

    /**
     * Every tag is logged, but only the Purchase tag reaches the listener; setup, query, consume,
     * acknowledge and history failures are log-only.
     */
    void doPurchaseFail(GoogleBillingListenerTag tag, @Nullable BillingResult billingResult) {
        doFailLog(tag, billingResult);
        if (tag == GoogleBillingListenerTag.Purchase) {
            NFPayData data;
            // With no product in flight, or an id missing from config, the listener gets a blank
            // record; otherwise it gets that product's shared record, and the id is reset.
            if (TextUtils.isEmpty(mPayingProductId)) {
                data = new NFPayData();
            } else {
                data = GetPayDataMapByProductId(mPayingProductId);
                if (data == null)
                    data = new NFPayData();
                mPayingProductId = "";
            }

            // A null result, which purchase passes for its own precondition failures, always
            // yields status 2.
            if (billingResult != null && billingResult.getResponseCode() ==
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                data.mStatus = 100;
            else
                data.mStatus = 2;
            if (GetListener() != null)
                GetListener().OnPaymentReturnData(data);
        }
    }

    /**
     * Silently skipped when there is no client; the outcome is only logged and never reported to
     * the listener.
     */
    public void consumeAsync(final String purchaseToken) {
        if (mBillingClient == null) {
            return;
        }
        // Consume的异步操作
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NFDebug.LogD("nf_google_pay_lib", "Consumption of item successful:",
                            purchaseToken);
                } else {
                    doFailLog(GoogleBillingListenerTag.Consume, billingResult);
                }
            }

        });
    }

    /**
     * Like consumeAsync, a missing client skips the call and a failed acknowledgement is only
     * logged.
     */
    private void acknowledgePurchase(String purchaseToken) {
        if (mBillingClient == null) {
            return;
        }

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NFDebug.LogD("nf_google_pay_lib", "Confirmation of successful purchase of the item.");
                } else {
                    doFailLog(GoogleBillingListenerTag.AcKnowledgePurchase, billingResult);
                }
            }
        });
    }

    /**
     * Decides from the configured pay type rather than from Play data; returns null for unknown
     * ids so callers skip settling the order.
     */
    public String getSkuType(String sku) {
        if (PayDataMapByProductId.containsKey(sku)) {
            NFPayData data = PayDataMapByProductId.get(sku);
            if (data != null && data.mPayType == BillingType.INAPP)
                return BillingClient.SkuType.INAPP;
            else
                return BillingClient.SkuType.SUBS;
        }
        return null;
    }

    /**
     * Returns null for ids missing from config; callers treat that as an unknown product.
     */
    public NFPayData GetPayDataMapByProductId(String Id) {
        if (PayDataMapByProductId.containsKey(Id)) {
            return PayDataMapByProductId.get(Id);
        }
        return null;
    }

    /**
     * Returns null while a subscription query is in flight. With an empty cache it starts a query
     * whose result lands in mSubs later, so this call still returns the old cache.
     */
    public List<Purchase> getPurchasesSizeSubs()
    {
        if (mIsQuerySubs) {
            return null;
        }
        if (mSubs == null) {
            NFDebug.LogD("nf_google_pay_lib", "No subscription cache found. Proceed to query subscription order" +
                    " information.");
            queryPurchasesAsync(BillingClient.SkuType.SUBS);
        }
        return mSubs;
    }

    /**
     * If the client is not ready, it only starts a connection; the success path then runs the
     * in-app query itself, but a SUBS request made here is not repeated.
     */
    private void queryPurchasesAsync(final String skuType) {
        if (mBillingClient == null) {
            return;
        }
        // 如果未连接，那就现连接一次
        if (!mBillingClient.isReady()) {
            startConnection();
            return;
        } else {
            if (skuType.equals(BillingClient.SkuType.SUBS)) {
                // Set just before the request, so getPurchasesSizeSubs stops starting duplicate
                // queries until the callback clears it.
                mIsQuerySubs = true;
            }
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(),
                    (billingResult, purchases) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : purchases) {
                                // doRecheck reports each purchased, configured order through
                                // OnRecheckReturnData and returns whether to consume it.
                                boolean ConsumeOrAck = doRecheck(skuType, purchase);
                                int state = purchase.getPurchaseState();
                                // Purchase state denotes if the purchase is pending or is completed
                                if (state == Purchase.PurchaseState.PURCHASED) {
                                    if (skuType.equals(BillingClient.SkuType.INAPP)) {
                                        if (ConsumeOrAck) {
                                            //消耗品
                                            consumeAsync(purchase.getPurchaseToken());
                                        } else {
                                            //服务端,Acknowledgement purchase
                                            if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged())
                                                acknowledgePurchase(purchase.getPurchaseToken());
                                        }
                                    } else if (skuType.equals(BillingClient.SkuType.SUBS)) {
                                        if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged())
                                            acknowledgePurchase(purchase.getPurchaseToken());
                                    }
                                } else {
                                    NFDebug.LogD("nf_google_pay_lib", "Unpaid order:",
                                            PurchaseUtil.getSku(purchase));
                                }
                            }
                            // 缓存订阅订单
                            if (skuType.equals(BillingClient.SkuType.SUBS)) {
                                // Replaces the cache wholesale, pending orders included, and only
                                // on OK; a failed query keeps the previous cache.
                                mSubs = purchases;
                                NFDebug.LogD("nf_google_pay_lib", "Cache subscription order information.");
                            }
                        }
                        if (skuType.equals(BillingClient.SkuType.SUBS)) {
                            // Cleared on every response, success or failure, so a later call may
                            // query again.
                            mIsQuerySubs = false;
                        }
                    }
            );
        }
    }

    /**
     * Returns "" for an unknown pay id, which PurchaseInAppOreSubs treats as an error.
     */
    public String getProductIdByPayId(String PayId) {
        if (PayDataMapByPayId.containsKey(PayId)) {
            NFPayData tmp = PayDataMapByPayId.get(PayId);
            if (tmp != null) {
                return tmp.mProductId;

            }
        }
        return "";
    }

    /**
     * Gives text for purchase states in the recheck log; values outside the three named states
     * read "Unknown status.".
     */
    private String getPurchaseStateTxt(int State) {

        if (Purchase.PurchaseState.PURCHASED == State)
            return "PURCHASED";
        else if (Purchase.PurchaseState.PENDING == State)
            return "PENDING";
        else if (State == Purchase.PurchaseState.UNSPECIFIED_STATE)
            return "UNSPECIFIED_STATE";

        return "Unknown status.";
    }

    /**
     * Reads the cached subscriptions: a null cache, or an empty one, is only logged. Otherwise
     * each subscription whose "productId" from its raw JSON is configured is marked status 1 and
     * sent as a type 2 list, even if none matched.
     */
    private void checkSubs() {
        List<Purchase> list = getPurchasesSizeSubs();
        NFPayList payList = new NFPayList();
        payList.mType = 2;
        if (list == null) {
            NFDebug.LogD("nf_google_pay_lib", "Valid subscription count: -1 (Query failed).");
        } else if (list.isEmpty()) {
            NFDebug.LogD("nf_google_pay_lib", "Valid subscription count: 0 (No valid subscriptions).");
        } else {
            NFDebug.LogD("nf_google_pay_lib", "Valid subscription count:", NFDebug.LogStr(list.size()),
                    "(Valid subscriptions)");
            for (int i = 0; i < list.size(); i++) {
                Purchase purchase = list.get(i);
                // Takes the product id from the purchase's original JSON, not from
                // PurchaseUtil.getSku as the other paths do.
                JSONObject json = JSONObject.parseObject(purchase.getOriginalJson());

                NFPayData data = GetPayDataMapByProductId(json.getString("productId"));
                if (data != null) {
                    data.mPurchaseTime = purchase.getPurchaseTime();
                    data.mStatus = 1;
                    payList.addData(data);
                }
            }
            if (GetListener() != null)
                GetListener().OnPaymentDataList(payList);
        }
    }

    // querying product information
    private void queryInventory(final String skuType) {
        if (mActivity == null) {
            NFDebug.LogE("nf_google_pay_lib", "mActivity is null");
        } else {
            // Runs on the main thread; the client is checked inside the posted task, because it
            // may change between posting and running.
            GameEntry.Handler().postMain(() -> {
                if (mBillingClient == null) {
                    doFailLog(GoogleBillingListenerTag.Query, null);
                    return;
                }
                // Turns the Play type string into the config pay type, so only matching config
                // entries are queried, e.g. SUBS selects entries whose mPayType is 2.
                int tempPayType = BillingType.INAPP;
                if (skuType.equals(BillingClient.SkuType.SUBS)) {
                    tempPayType = BillingType.SUBS;
                }

                NFDebug.LogD("nf_google_pay_lib", "Querying product type: ", skuType);
                if (!PayDataMapByPayId.isEmpty()) {
                    ArrayList<QueryProductDetailsParams.Product> productlistNew = new ArrayList<>();
                    for (Map.Entry<String, NFPayData> tmp : PayDataMapByPayId.entrySet()) {
                        NFPayData data = tmp.getValue();
                        if (data.mPayType == tempPayType) {
                            productlistNew.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(data.mProductId)
                                    .setProductType(skuType)
                                    .build());
                            NFDebug.LogD("nf_google_pay_lib", "Product ID being queried:",
                                    data.mProductId);
                        }

                    }
                    if (!productlistNew.isEmpty()) {
                        // When the client reports the feature named by this string as
                        // FEATURE_NOT_SUPPORTED, the older SkuDetails query is used; otherwise
                        // ProductDetails is used. purchase makes the same check, so it reads the
                        // cache this query filled.
                        if (mBillingClient.isFeatureSupported("fff").getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {

                            // The older API takes plain id strings, so the matching ids are
                            // collected again into a list of strings.
                            ArrayList<String> moduleList = new ArrayList<>();
                            for (Map.Entry<String, NFPayData> tmp : PayDataMapByPayId.entrySet()) {
                                NFPayData data = tmp.getValue();
                                if (data.mPayType == tempPayType) {
                                    moduleList.add(data.mProductId);
                                    NFDebug.LogD("nf_google_pay_lib",
                                            "The product ID being queried:", data.mProductId);
                                }
                            }
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            params.setSkusList(moduleList).setType(skuType);
                            mBillingClient.querySkuDetailsAsync(params.build(),
                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                @Nullable List<SkuDetails> list) {
                                            if (NFDebug.IsDebug()) {
                                                NFDebug.LogD("nf_google_pay_lib", "Old query results :",
                                                        billingResult.toString());
                                            }

                                            if (billingResult.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                                                // Results go to onQuerySuccess_old, which fills
                                                // mProductDetailsByProductId_old.
                                                onQuerySuccess_old(skuType, list);
                                            } else {
                                                doFailLog(GoogleBillingListenerTag.Query, billingResult);
                                            }
                                        }
                                    });
                        } else {
                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(productlistNew)
                                            .build();
                            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                                    new ProductDetailsResponseListener() {
                                        @Override
                                        public void onProductDetailsResponse(BillingResult billingResult,
                                                List<com.android.billingclient.api.ProductDetails> productDetailsList) {
                                            if (NFDebug.IsDebug()) {
                                                NFDebug.LogD("nf_google_pay_lib", "New query results:",
                                                        billingResult.toString());
                                            }
                                            if (billingResult.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                                                // Results go to onQuerySuccess, which fills
                                                // mProductDetailsByProductId.
                                                onQuerySuccess(skuType, productDetailsList);
                                            } else {
                                                doFailLog(GoogleBillingListenerTag.Query, billingResult);
                                            }
                                        }
                                    }
                            );
                        }
                    } else {
                        // With no configured products of this type, nothing is queried and the
                        // listener is not called.
                        if (tempPayType == BillingType.INAPP)
                            NFDebug.LogD("nf_google_pay_lib",
                                    "Unable to find consumption product configuration information.");
                        else
                            NFDebug.LogD("nf_google_pay_lib", "Subscription product configuration information not " +
                                    "found.");
                    }
                } else {
                    NFDebug.LogD("nf_google_pay_lib", "Product configuration information not found.");
                }
            });
        }
    }


    /**
     * Copies price data into the shared records for configured ids only and caches each
     * SkuDetails; the listener gets a type 1 list only when at least one product matched.
     */
    public void onQuerySuccess_old(String skuType, @Nullable final List<SkuDetails> skuDetailsList) {
        if (skuDetailsList.size() == 0) {
            NFDebug.LogD("nf_google_pay_lib", "onQuerySuccess list is null ");
        }

        NFPayList payList = new NFPayList();
        payList.mType = 1;
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "skuType:", skuType,
                    "Number of products list.size:" + NFDebug.LogStr(skuDetailsList.size()));
        }
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails product = skuDetailsList.get(i);
            NFPayData data = GetPayDataMapByProductId(product.getSku());
            if (data != null) {
                data.mProductId = product.getSku();
                // The older overload ignores skuType and copies price, micros and currency
                // straight from SkuDetails.
                NFPayData data1 = GetProductDetailsByNFPayData(data, skuType, product);
                payList.addData(data1);
                mProductDetailsByProductId_old.put(product.getSku(), product);
            }
        }
        if (payList.size() >= 1) {
            if (GetListener() != null)
                GetListener().OnPaymentDataList(payList);
        }
    }

    /**
     * Same flow as onQuerySuccess_old but for ProductDetails; the price comes from the
     * type-specific offer, and products not in config are dropped from both the list and the
     * cache.
     */
    public void onQuerySuccess(String skuType, @Nullable final List<ProductDetails> skuDetailsList) {
        if (skuDetailsList.size() == 0) {
            NFDebug.LogD("nf_google_pay_lib", "onQuerySuccess list is null ");
        }

        NFPayList payList = new NFPayList();
        payList.mType = 1;
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "skuType:", skuType,
                    "Number of products list.size:" + NFDebug.LogStr(skuDetailsList.size()));
        }
        for (int i = 0; i < skuDetailsList.size(); i++) {
            ProductDetails product = skuDetailsList.get(i);
            NFPayData data = GetPayDataMapByProductId(product.getProductId());
            if (data != null) {
                data.mProductId = product.getProductId();
                NFPayData data1 = GetProductDetailsByNFPayData(data, skuType, product);
                payList.addData(data1);
                mProductDetailsByProductId.put(product.getProductId(), product);
            }
        }
        if (payList.size() >= 1) {
            if (GetListener() != null)
                GetListener().OnPaymentDataList(payList);
        }
    }

    /**
     * The recheck twin of onPurchaseSuccess: it marks the record status 1 and sets only the
     * purchase time. It calls OnRecheckReturnData, and orders that are not yet purchased send no
     * callback.
     */
    public boolean doRecheck(String skuType, Purchase purchase) {

        NFDebug.LogD("nf_google_pay_lib", "Checking order (", skuType, "): Product ID:",
                PurchaseUtil.getSku(purchase),
                "(Order status:", getPurchaseStateTxt(purchase.getPurchaseState()), ")");
        boolean consume = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = PurchaseUtil.getSku(purchase);
            NFPayData data = GetPayDataMapByProductId(productId);
            if (data != null) {
                data.mStatus = 1;
                data.mPurchaseTime = purchase.getPurchaseTime();
                // The same rule as onPurchaseSuccess: only raw Type 1 is consumable, and all other
                // configured items are acknowledged.
                consume = (data.mType == BillingType.INAPP);
                if (NFDebug.IsDebug())
                    NFDebug.LogD("nf_google_pay_lib", "Checking order details:", purchase.toString(),
                            "Is it a consumable item:", consume ? "Yes" : "No");
                else
                    NFDebug.LogD("nf_google_pay_lib", "Purchased item:", productId, "Is it a consumable item:",
                            consume ? "Yes" : "No");
                if (GetListener() != null)
                    GetListener().OnRecheckReturnData(data);

            } else {
                NFDebug.LogD("nf_google_pay_lib", "Not found:", productId);
            }
        } else {
            NFDebug.LogD("nf_google_pay_lib", "Not yet paid.");
        }

        return consume;
    }

    /**
     * Turns the int into a map key, e.g. PayId 101 looks up "101", and launches on the main
     * thread. PurchaseInApp and PurchaseSubs both route here, because the flow is chosen from the
     * cached details, not from the caller.
     */
    @Override
    public void PurchaseInAppOreSubs(int PayId) {
        String id = "" + PayId;
        String productId = getProductIdByPayId(id);

        if (!NFString.IsNullOrEmpty(productId)) {
            GameEntry.Handler().postMain(() -> purchase(productId));
        } else {
            NFDebug.LogE("nf_google_pay_lib", productId + "productId is null, payId:" + id);
        }
    }

    @Override
    public void PurchaseInApp(int PayId) {
        PurchaseInAppOreSubs(PayId);
    }

    @Override
    public void PurchaseSubs(int PayId) {
        PurchaseInAppOreSubs(PayId);
    }

    /**
     * With no client it only logs and returns without calling the listener; when the client is not
     * ready or details are not cached, the listener gets status 2 through doPurchaseFail.
     */
    private void purchase(String productId) {
        if (mBillingClient == null) {
            NFDebug.LogD("nf_google_pay_lib", "Error occurred: Not initialized properly.");
            return;
        } else if (mBillingClient.isReady()) {
            NFDebug.LogD("nf_google_pay_lib", "You cannot play interstitial ads after switching to the " +
                    "background.");
            // Splash screens stay off while the Play purchase screen covers the app;
            // doPurchasesUpdated turns them back on through message 6603.
            mBanSplash = true;
            GameEntry.Activity().setShowSplashStatus(false);
            // Stored before the details lookup, so a missing-details failure is still reported
            // against this product.
            mPayingProductId = productId;
            BillingFlowParams flowParams;
            if (mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                SkuDetails productDetails = mProductDetailsByProductId_old.get(productId);
                if (productDetails != null) {
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(productDetails)
                            .build();
                    mBillingClient.launchBillingFlow(mActivity, flowParams);
                } else {
                    doPurchaseFail(GoogleBillingListenerTag.Purchase, null);
                }
            } else {
                ProductDetails productDetails = mProductDetailsByProductId.get(productId);
                if (productDetails != null) {

                    ArrayList<BillingFlowParams.ProductDetailsParams> tmp = new ArrayList<>();
                    // Subscriptions need an offer token, and the first offer listed is used;
                    // in-app products need none.
                    if (BillingClient.SkuType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                        tmp.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                        .build()
                        );
                    } else {
                        tmp.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                    }

                    flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(
                                    tmp
                            )
                            .build();

                    mBillingClient.launchBillingFlow(mActivity, flowParams);
                } else {
                    doPurchaseFail(GoogleBillingListenerTag.Purchase, null);
                }
            }


        } else {
            doPurchaseFail(GoogleBillingListenerTag.Purchase, null);
        }
    }

    @Override
    public void onDestroy() {
        // Ends the billing connection before the base class runs its own teardown.
        endConnection();
        super.onDestroy();
    }

    @Override
    public void CheckSubscribeState() {
        // Reads the cached subscription list, which may start a query and report only once a later
        // call finds the cache filled.
        checkSubs();
    }

    /**
     * Mutates and returns the same shared record. Subscriptions take the first pricing phase of
     * the first offer, in-app products take the one-time offer, and any other type or missing
     * offer leaves the price fields unchanged.
     */
    public NFPayData GetProductDetailsByNFPayData(NFPayData data, String skuType, ProductDetails details) {
        if (BillingClient.SkuType.SUBS.equals(skuType)) {
            if (details.getSubscriptionOfferDetails() != null && details.getSubscriptionOfferDetails().size() > 0) {
                data.mPrice = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                data.mPriceAmountMicros = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                data.mPriceCurrencyCode = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
        } else {
            if (BillingClient.SkuType.INAPP.equals(skuType)) {
                if (details.getOneTimePurchaseOfferDetails() != null) {
                    data.mPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    data.mPriceAmountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    data.mPriceCurrencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }
            }
        }
        return data;
    }

    public NFPayData GetProductDetailsByNFPayData(NFPayData data, String skuType, SkuDetails details) {
        data.mPrice = details.getPrice();
        data.mPriceAmountMicros = details.getPriceAmountMicros();
        data.mPriceCurrencyCode = details.getPriceCurrencyCode();
        return data;
    }


    /**
     * 用来查询历史购买的商品
     */
    public boolean queryPurchaseHistoryAsyncInApp() {
        // Returns whether the request was sent: false when the client is missing or not ready.
        return queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP);
    }

    public boolean queryPurchaseHistoryAsyncSubs() {
        return queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS);
    }

    /**
     * 用来查询历史购买的商品，失败时只记录日志
     */
    private boolean queryPurchaseHistoryAsync(String skuType) {
        // A null record list counts as a failure along with a non-OK code; successful records are
        // not stored or passed on.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.queryPurchaseHistoryAsync(
                    QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build(),
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult,
                                @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                            if (billingResult.getResponseCode()
                                    != BillingClient.BillingResponseCode.OK || purchaseHistoryRecordList == null) {
                                doFailLog(GoogleBillingListenerTag.History, billingResult);
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Sends the amount as a micros string, e.g. 990000 stays "990000", and recycles the bundle
     * whether or not an analytics service exists.
     */
    protected static void HPAnalytics(long price, String type) {
        NFBundle param = NFBundle.CreateAuto("purchase_amount", String.valueOf(price));
        param.putBundle("purchase_unit", type);
        if (GameEntry.HPAnalytics() != null)
            GameEntry.HPAnalytics().OnEvent("purchase_success", param);
        param.recycle();
    }

    /**
     * doFailLog logs name(), which matches each constant's tag string here.
     */
    public enum GoogleBillingListenerTag {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");
        public String tag;

        GoogleBillingListenerTag(String tagString) {
            tag = tagString;
        }
    }

    /**
     * A null result, as passed by purchase or by queryInventory when no client exists, logs
     * response code 0 with message "null".
     */
    public void doFailLog(GoogleBillingListenerTag inTag, @Nullable BillingResult result) {
        if (result != null) {
            int responseCode = result.getResponseCode();
            NFDebug.LogD("nf_google_pay_lib", "Pay operation failed: tag=", inTag.name(), ",responseCode=",
                    NFDebug.LogStr(responseCode), "msg:", result.getDebugMessage());
        } else {
            NFDebug.LogD("nf_google_pay_lib", "Pay operation failed: tag=", inTag.name(), ",responseCode=",
                    NFDebug.LogStr(0), "msg:null");
        }

    }


    /**
     * Used only as a holder for the int constants compared against NFPayData.mType and mPayType.
     */
    public @interface BillingType {
        int INAPP = 1;
        int SUBS = 2;
    }
}
