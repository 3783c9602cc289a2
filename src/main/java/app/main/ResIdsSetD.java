/*
 * Holds four array resource ids, set_d_1 to set_d_4, in static fields.
 */
package app.main;

public abstract class ResIdsSetD {
    public static int setDId1 = R.array.set_d_1;
    public static int setDId2 = R.array.set_d_2;
    public static int setDId3 = R.array.set_d_3;
    public static int setDId4 = R.array.set_d_4;
}
