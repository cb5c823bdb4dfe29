/*
 * Stand-in for AppLovin MAX's com.applovin.sdk.AppLovinSdkConfiguration: what the SDK hands its
 * initialisation listener. The app reads nothing from it.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
