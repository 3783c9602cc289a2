/*
 * Keeps at most one loaded interstitial ad in the interstitialAd field. The constructor hands the
 * context to MobileAds with an empty callback and starts the first load, whose callbacks either
 * store the ad or clear the field. showAd() shows a stored ad or, if there is none, starts another
 * load; dismissing a shown ad clears the field and loads the next one.
 */
package app.main;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import h0.m_2;

import n0.c_2;

public class AdManager
{


    /**
     * Null before the first successful load and again after a failed load, a failed show or a
     * dismissal; showAd() branches on this.
     */
    u0.a_2 interstitialAd;
    Context context;
    public AdManager(Context context)
    {
        this.context=context;
        MobileAds.a(context, new c_2() {
            @Override
            public void a(n0.b_2 result) {
            }
        });
        loadAd();
    }
    private void loadAd() {
        //load ad
        h0.g_2 adRequest = new h0.g_2.a_2().g();

        u0.a_2.b(context,context.getString(ResIdsSetF.setFId2), adRequest,
                new u0.b_2() {
                    @Override
                    public void a(m_2 loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void b(u0.a_2 interstitialAd) {
                        AdManager.this.interstitialAd = interstitialAd;
                        interstitialAd.c(new h0.l_2() {
                            @Override
                            public void b() {
                                // Ad dismissed: the spent ad is dropped and the next one loaded
                                AdManager.this.interstitialAd = null;
                                loadAd();
                            }

                            @Override
                            public void c(h0.b_2 adError) {
                                // Ad failed to show
                                AdManager.this.interstitialAd = null;
                            }
                        });
                    }
                });
    }

    public void showAd() {
        if (interstitialAd != null) {
            // The cast requires the constructor's context to be an Activity; any other Context
            // throws ClassCastException here.
            interstitialAd.e((Activity) context);
        } else {
            // If the ad is not ready, load it again
            loadAd();
        }
    }
}
