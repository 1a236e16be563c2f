/*
 * Connects to Google Play Billing and sells one-time in-app products, chosen by index from a fixed
 * id table. init builds the BillingClient with a purchase listener and starts the connection,
 * which retries itself whenever the service disconnects. payBuy looks up the details for one id
 * and opens the purchase screen. The result arrives in the listener, which passes each purchased
 * item to handlePurchase; that method consumes the item and, on success, calls back into the
 * game's JavaScript on the GL thread. init must run before payBuy, since both rely on
 * billingClient and mAppActivity.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GooglePlay {

    private static final String LOG_TAG = "JS:=== GooglePlay ===";
    private AppActivity mAppActivity = null;
    /**
     * init always sets this to this object, and the callbacks reach the fields through it.
     */
    private GooglePlay mPay = null;

    /**
     * Holds the index last passed to payBuy.
     */
    private int nPayID = 0;
    /**
     * Product ids are looked up by position: payBuy(3) buys "coin_3" and payBuy(9) buys "tax_fee".
     * An index outside 0 to 10 throws ArrayIndexOutOfBoundsException in payBuy.
     */
    private static final String []arrPayID = {
            "noads", // 0
            "coin_1", //1
            "coin_2", //2
            "coin_3", //3
            "coin_4", // 4
            "coin_5", // 5

            "limit_sale", //6
            "7_day_pass", //7

            "no_ads", //8
            "tax_fee", //9
            "booster_service", //10
    };

    private PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClient billingClient;

    public void init(AppActivity act) {

        this.mAppActivity = act;
        mPay = this;

        // One listener handles every purchase result. Only an OK code with a non-null list reaches
        // handlePurchase; cancel and error codes are only logged, so the game gets no callback for
        // them.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated( BillingResult billingResult, @Nullable List<Purchase> purchases) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d( LOG_TAG, "支付成功");

                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d( LOG_TAG, "支付取消" );
                } else {
                    Log.d( LOG_TAG, "支付错误 === " + billingResult.getResponseCode());
                }
            }
        };

        // enablePendingPurchases lets pending purchases be reported, and handlePurchase skips them
        // because they are not in the PURCHASED state.
        billingClient = BillingClient.newBuilder(this.mAppActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        mPay.initBilling();
    }

    private void initBilling(){

        // onBillingSetupFinished reports the outcome. A non-OK code is neither logged nor retried;
        // only a disconnect triggers another attempt.
        mPay.billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK ) {

                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

                    for(int i = 0; i< arrPayID.length; ++i) {
                        String name = arrPayID[i];

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                ImmutableList.of(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(name)
                                                                .setProductType(BillingClient.ProductType.INAPP)
                                                                .build()))
                                        .build();
                    }

                    Log.d( LOG_TAG, "支付初始化完成" );

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d( LOG_TAG, "支付初始化 重试" );
                // Reconnects by calling initBilling again, which registers a fresh state listener
                // on the same client.
                mPay.initBilling();
            }
        });

    }

    /**
     * nChoosePriceIndex selects an entry of arrPayID. The purchase finishes later in
     * purchasesUpdatedListener, not in this method.
     */
    public void payBuy(int nChoosePriceIndex){

        mPay.nPayID  = nChoosePriceIndex;
        String productId = arrPayID[ mPay.nPayID ];

        // Asks for the details of exactly one INAPP product, so get(0) below refers to that
        // product.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        mPay.billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                        // No product details when the query failed
                        if (productDetailsList == null || productDetailsList.isEmpty()) {
                            // A failed or empty query ends silently: no billing screen opens and
                            // nothing is reported to the game.
                            return;
                        }

                        ProductDetails productDetails = productDetailsList.get(0);

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // Opens the purchase screen over the activity; the user's choice comes
                        // back through purchasesUpdatedListener.
                        mPay.billingClient.launchBillingFlow(mAppActivity, billingFlowParams);
                    }
                }
        );
    }
    /**
     * Consumes each completed purchase, "noads" included, so the same product can be bought again.
     * A null purchase, or one not in the PURCHASED state (such as a pending one), returns without
     * doing anything.
     */
    void handlePurchase(Purchase purchase) {

        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Only a successful consume notifies the game; a failed consume is dropped without
                // a retry.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The JavaScript call is posted to the GL thread rather than made from the
                    // billing callback.
                    mAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Calls cc['GameJni'].toJs with the fixed tag 'GooglePlay'; the
                            // product id and index are not passed.
                            Cocos2dxJavascriptJavaBridge.evalString("cc['GameJni'].toJs('GooglePlay')" );
                        }
                    });
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }
}
