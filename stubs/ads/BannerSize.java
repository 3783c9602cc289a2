/*
 * Stand-in for the ads SDK's banner size, in dp.
 */
package ads;

import android.content.Context;

public class BannerSize {

    public static final BannerSize STANDARD = new BannerSize(320, 50);

    final int width;
    final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as the given width, of the standard height. */
    public static BannerSize adaptiveForWidth(Context context, int width) {
        return new BannerSize(width, STANDARD.height);
    }
}
