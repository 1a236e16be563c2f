// Stand-in for the AppLovin MAX ad service (see ads/StandInAd.java).
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();
}
