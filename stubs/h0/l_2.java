/*
 * Stand-in for the ads SDK's full-screen ad callback: b() on dismissal, c() when showing failed.
 */
package h0;

public interface l_2 {
    void b();

    void c(b_2 adError);
}
