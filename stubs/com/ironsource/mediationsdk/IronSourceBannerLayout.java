// Stand-in for IronSource / LevelPlay (see IronSource.java): a banner is an empty layout.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener listener;

    public IronSourceBannerLayout(Context context) { super(context); }

    public LevelPlayBannerListener getLevelPlayBannerListener() { return listener; }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { this.listener = listener; }
}
