/*
 * Holds string resource ids from the generated R class: 26 numbered ids and eight lettered extras.
 * The fields are neither final nor compile-time constants, so any code can reassign them, with
 * later readers seeing the new id, and they cannot serve as switch case labels.
 */
package app.main;

public abstract class ResIdsSetB {
    /**
     * Numbered fields run from 1 through 26 without gaps, each matching the resource name set_b_N.
     */
    public static int setBId1 = R.string.set_b_1;
    public static int setBId2 = R.string.set_b_2;
    public static int setBId3 = R.string.set_b_3;
    public static int setBId4 = R.string.set_b_4;
    public static int setBId5 = R.string.set_b_5;
    public static int setBId6 = R.string.set_b_6;
    public static int setBId7 = R.string.set_b_7;
    public static int setBId8 = R.string.set_b_8;
    public static int setBId9 = R.string.set_b_9;
    public static int setBId10 = R.string.set_b_10;
    public static int setBId11 = R.string.set_b_11;
    public static int setBId12 = R.string.set_b_12;
    public static int setBId13 = R.string.set_b_13;
    public static int setBId14 = R.string.set_b_14;
    public static int setBId15 = R.string.set_b_15;
    public static int setBId16 = R.string.set_b_16;
    public static int setBId17 = R.string.set_b_17;
    public static int setBId18 = R.string.set_b_18;
    public static int setBId19 = R.string.set_b_19;
    public static int setBId20 = R.string.set_b_20;
    public static int setBId21 = R.string.set_b_21;
    public static int setBId22 = R.string.set_b_22;
    public static int setBId23 = R.string.set_b_23;
    public static int setBId24 = R.string.set_b_24;
    public static int setBId25 = R.string.set_b_25;
    public static int setBId26 = R.string.set_b_26;
    /**
     * The extras follow a separate lettered naming, set_b_extra_a to set_b_extra_h, instead of
     * continuing the numbers.
     */
    public static int setBExtraA = R.string.set_b_extra_a;
    public static int setBExtraB = R.string.set_b_extra_b;
    public static int setBExtraC = R.string.set_b_extra_c;
    public static int setBExtraD = R.string.set_b_extra_d;
    public static int setBExtraE = R.string.set_b_extra_e;
    public static int setBExtraF = R.string.set_b_extra_f;
    public static int setBExtraG = R.string.set_b_extra_g;
    public static int setBExtraH = R.string.set_b_extra_h;
}
