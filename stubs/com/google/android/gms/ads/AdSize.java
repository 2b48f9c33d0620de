package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdSize (no registry here serves the SDK): a banner's size in dp.
 */
public final class AdSize {

    // The standard banner, 320 x 50 dp.
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
