/*
 * Stand-in for the ads SDK's initialisation status.
 */
package n0;

public class b_2 {
}
