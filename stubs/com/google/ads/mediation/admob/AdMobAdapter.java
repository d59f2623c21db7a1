// Stand-in for the AdMob mediation adapter class of the Mobile Ads SDK, which is not served here.
// It only keys the network extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
