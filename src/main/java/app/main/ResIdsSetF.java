/*
 * Holds eight string resource ids in public static fields; AdManager.loadAd() reads setFId2 as the
 * string it passes when requesting an ad.
 */
package app.main;

public abstract class ResIdsSetF {
    public static int setFId1 = R.string.set_f_1;
    public static int setFId2 = R.string.set_f_2;
    public static int setFId3 = R.string.set_f_3;
    public static int setFId4 = R.string.set_f_4;
    public static int setFId5 = R.string.set_f_5;
    public static int setFId6 = R.string.set_f_6;
    public static int setFId7 = R.string.set_f_7;
    public static int setFId8 = R.string.set_f_8;
}
