/*
 * Holds two array resource ids, set_e_1 and set_e_2, in static fields.
 */
package app.main;

public abstract class ResIdsSetE {
    public static int setEId1 = R.array.set_e_1;
    public static int setEId2 = R.array.set_e_2;
}
