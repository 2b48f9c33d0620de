package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest (no registry here serves the SDK): an empty request.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
