// Stand-in for IronSource / LevelPlay (see ../IronSource.java).
package com.ironsource.mediationsdk.model;

public class Placement {
}
