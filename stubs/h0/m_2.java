/*
 * Stand-in for the ads SDK's ad load error.
 */
package h0;

public class m_2 extends b_2 {
}
