// Stand-in for IronSource / LevelPlay (see IronSource.java).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
    public static final ISBannerSize LARGE = new ISBannerSize();
}
