// Stand-in for IronSource / LevelPlay (com.ironsource.mediationsdk), an ad service no registry serves:
// no ad is ever available; a banner is an empty layout.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Context context) { super(context); }
}
