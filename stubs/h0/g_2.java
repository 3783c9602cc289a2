/*
 * Stand-in for the ads SDK's ad request, made by its builder a_2.
 */
package h0;

public class g_2 {

    private g_2() {
    }

    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
