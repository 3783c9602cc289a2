/*
 * Stand-in for the ads SDK's interstitial load callback: a() on failure, b() with the loaded ad.
 */
package u0;

public interface b_2 {
    void a(h0.m_2 loadAdError);

    void b(a_2 interstitialAd);
}
