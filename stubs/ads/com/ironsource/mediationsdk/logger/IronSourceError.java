package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's error report.
 */
public class IronSourceError {
}
