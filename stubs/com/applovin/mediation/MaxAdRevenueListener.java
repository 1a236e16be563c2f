// Stand-in for the AppLovin MAX ad service (see ads/StandInAd.java).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
