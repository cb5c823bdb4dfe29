package db;

/**
 * Number parsing of Kotlin's string functions: null instead of an exception.
 */
public final class o_2 {

    private o_2() {
    }

    /**
     * toIntOrNull: the decimal int the string holds (optional sign), or null when it holds none
     * or it overflows.
     */
    public static Integer f(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * toLongOrNull: the decimal long the string holds (optional sign), or null when it holds none
     * or it overflows.
     */
    public static Long h(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
