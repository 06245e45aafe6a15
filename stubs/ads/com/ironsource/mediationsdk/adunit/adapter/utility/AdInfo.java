package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for the IronSource SDK's description of a shown ad.
 */
public class AdInfo {
}
