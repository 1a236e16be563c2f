// Stand-in for the Google Play Billing client (see BillingClient.java).
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
