/*
 * Stand-in for the ads SDK's banner view: a blank view of the banner size's height.
 */
package ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View {

    private String adUnitId;
    private BannerSize adSize;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * The request is ignored and the view only redraws itself blank, while a real SDK banner
     * fetches and shows an ad.
     */
    public void load(AdLoadRequest request) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : (int) (adSize.height * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
