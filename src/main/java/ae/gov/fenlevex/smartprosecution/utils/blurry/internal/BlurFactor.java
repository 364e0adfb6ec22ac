/*
 * Plain mutable holder of blur settings: width, height, a radius starting at 25, sampling starting
 * at 1, and a color starting transparent.
 */
package ae.gov.fenlevex.smartprosecution.utils.blurry.internal;

import android.graphics.Color;

public class BlurFactor {
    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    public int width;
    public int height;
    public int radius = DEFAULT_RADIUS;
    public int sampling = DEFAULT_SAMPLING;
    public int color = Color.TRANSPARENT;
}
