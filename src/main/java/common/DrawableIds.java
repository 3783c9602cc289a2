/*
 * Holds drawable resource ids in static int fields, which take their values from the generated R
 * class when this class is initialised. Other code can then refer to the ids through this class
 * without naming R. The class is abstract and has only static members, so it is never
 * instantiated. The fields are not final, so any code can reassign them, and readers see whatever
 * value was stored last.
 */
package common;

import app.main.R;

/**
 * Drawable resource ids: the thirty puzzle pictures and the solved mark of the puzzle list.
 */
public abstract class DrawableIds {
    /**
     * Thirty separate numbered fields follow, puzzle01 through puzzle30. They are not an array, so
     * code that walks the pictures must name each field itself.
     */
    public static int puzzle01 = R.drawable.puzzle01;
    public static int puzzle02 = R.drawable.puzzle02;
    public static int puzzle03 = R.drawable.puzzle03;
    public static int puzzle04 = R.drawable.puzzle04;
    public static int puzzle05 = R.drawable.puzzle05;
    public static int puzzle06 = R.drawable.puzzle06;
    public static int puzzle07 = R.drawable.puzzle07;
    public static int puzzle08 = R.drawable.puzzle08;
    public static int puzzle09 = R.drawable.puzzle09;
    public static int puzzle10 = R.drawable.puzzle10;
    public static int puzzle11 = R.drawable.puzzle11;
    public static int puzzle12 = R.drawable.puzzle12;
    public static int puzzle13 = R.drawable.puzzle13;
    public static int puzzle14 = R.drawable.puzzle14;
    public static int puzzle15 = R.drawable.puzzle15;
    public static int puzzle16 = R.drawable.puzzle16;
    public static int puzzle17 = R.drawable.puzzle17;
    public static int puzzle18 = R.drawable.puzzle18;
    public static int puzzle19 = R.drawable.puzzle19;
    public static int puzzle20 = R.drawable.puzzle20;
    public static int puzzle21 = R.drawable.puzzle21;
    public static int puzzle22 = R.drawable.puzzle22;
    public static int puzzle23 = R.drawable.puzzle23;
    public static int puzzle24 = R.drawable.puzzle24;
    public static int puzzle25 = R.drawable.puzzle25;
    public static int puzzle26 = R.drawable.puzzle26;
    public static int puzzle27 = R.drawable.puzzle27;
    public static int puzzle28 = R.drawable.puzzle28;
    public static int puzzle29 = R.drawable.puzzle29;
    public static int puzzle30 = R.drawable.puzzle30;
    public static int checkMark = R.drawable.check_mark;
}
