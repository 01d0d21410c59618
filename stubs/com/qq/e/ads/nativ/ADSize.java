package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT SDK's ad size (no SDK here): width and height, -1 full width, -2 auto height.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
