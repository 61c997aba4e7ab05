// Stand-in for IronSource / LevelPlay (see ../../../IronSource.java).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
