/*
 * Stand-in for Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter (AdMob): the class the
 * app keys its AdMob network extras by. Nothing instantiates it.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
