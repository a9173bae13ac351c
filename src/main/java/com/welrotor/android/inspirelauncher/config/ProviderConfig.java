/*
 * Holds one shared string constant, exposed as AUTHORITY.
 */
package com.welrotor.android.inspirelauncher.config;

public class ProviderConfig {

    public static final String AUTHORITY = "com.welrotor.android.inspirelauncher.settings";
}
