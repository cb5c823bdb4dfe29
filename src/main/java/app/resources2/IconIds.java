package app.resources2;

/**
 * Four named positions, 0 to 3, into a four-entry int array.
 */
public final class IconIds {

    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;
    public static final int FOURTH_INDEX = 3;

    /**
     * An index above 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ICON_IDS = new int[] {
            2130968836,
            2130968837,
            2130968838,
            2130968839
    };
}
