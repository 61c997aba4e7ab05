// Stand-in for IronSource / LevelPlay (see ../IronSource.java): there is no integration to validate.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    /**
     * Does nothing; the real helper logs its integration checks.
     */
    public static void validateIntegration(Activity activity) { }
}
