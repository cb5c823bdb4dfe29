/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd, a loaded ad. The stand-in never loads
 * one, so nothing implements it; the app only names the type.
 */
package com.applovin.mediation;

public interface MaxAd {
}
