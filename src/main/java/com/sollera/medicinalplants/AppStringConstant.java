/*
 * Holds the ad unit identifiers that the activities implementing this interface pass to the ads
 * library.
 */
package com.sollera.medicinalplants;

public interface AppStringConstant {

    String BANNER_ADS_ID = "ca-app-pub-0000000000000000/0000000001";

    String INTERSTITIAL_ADS_ID = "ca-app-pub-0000000000000000/0000000002";

    String REWARDED_ADS_ID = "ca-app-pub-0000000000000000/0000000003";
}
