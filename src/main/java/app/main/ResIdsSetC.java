/*
 * Holds sixteen array resource ids, set_c_1 through set_c_16, in public static fields. Because
 * they point to array resources, each is read with an array getter such as getStringArray or
 * getIntArray rather than getString.
 */
package app.main;

public abstract class ResIdsSetC {
    public static int setCId1 = R.array.set_c_1;
    public static int setCId2 = R.array.set_c_2;
    public static int setCId3 = R.array.set_c_3;
    public static int setCId4 = R.array.set_c_4;
    public static int setCId5 = R.array.set_c_5;
    public static int setCId6 = R.array.set_c_6;
    public static int setCId7 = R.array.set_c_7;
    public static int setCId8 = R.array.set_c_8;
    public static int setCId9 = R.array.set_c_9;
    public static int setCId10 = R.array.set_c_10;
    public static int setCId11 = R.array.set_c_11;
    public static int setCId12 = R.array.set_c_12;
    public static int setCId13 = R.array.set_c_13;
    public static int setCId14 = R.array.set_c_14;
    public static int setCId15 = R.array.set_c_15;
    public static int setCId16 = R.array.set_c_16;
}
