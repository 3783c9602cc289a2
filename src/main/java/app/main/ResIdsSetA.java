/*
 * Holds five string resource ids from the generated R class in public static fields.
 */
package app.main;

public abstract class ResIdsSetA {
    public static int setAId1 = R.string.set_a_1;
    public static int setAId2 = R.string.set_a_2;
    public static int setAId3 = R.string.set_a_3;
    public static int setAId4 = R.string.set_a_4;
    public static int setAId5 = R.string.set_a_5;
}
