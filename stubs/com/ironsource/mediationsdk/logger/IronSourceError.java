// Stand-in for IronSource / LevelPlay (see ../IronSource.java): why no ad was loaded or shown.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) { this.code = code; this.message = message; }

    @Override
    public String toString() { return "errorCode:" + code + ", errorMessage:" + message; }
}
