package db;

/**
 * Comparison and replacement functions of Kotlin's strings. The methods taking a trailing int and
 * Object are Kotlin's default-argument forms: a set bit of the int means "use that parameter's
 * default" (0x2 the second parameter after the receiver, 0x4 the third); the Object is unused.
 */
public final class p {

    private p() {
    }

    /**
     * startsWith(prefix, ignoreCase = false).
     */
    public static boolean r(String receiver, String prefix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            ignoreCase = false;
        }
        return q_2.regionMatches(receiver, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    /**
     * endsWith(suffix, ignoreCase = false).
     */
    public static boolean k(String receiver, String suffix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            ignoreCase = false;
        }
        return q_2.regionMatches(receiver, receiver.length() - suffix.length(), suffix, 0, suffix.length(), ignoreCase);
    }

    /**
     * equals(other, ignoreCase): two nulls are equal; null and a string are not.
     */
    public static boolean l(String receiver, String other, boolean ignoreCase) {
        if (receiver == null) {
            return other == null;
        }
        return ignoreCase ? receiver.equalsIgnoreCase(other) : receiver.equals(other);
    }

    /**
     * replace(oldValue, newValue, ignoreCase = false): every occurrence of oldValue replaced, from
     * left to right. An empty oldValue puts newValue between all characters and at both ends.
     */
    public static String p(String receiver, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x4) != 0) {
            ignoreCase = false;
        }
        int index = q_2.indexOf(receiver, oldValue, 0, ignoreCase);
        if (index < 0) {
            return receiver;
        }
        int step = Math.max(oldValue.length(), 1);
        StringBuilder result = new StringBuilder(receiver.length() - oldValue.length() + newValue.length());
        int copied = 0;
        do {
            result.append(receiver, copied, index).append(newValue);
            copied = index + oldValue.length();
            if (index >= receiver.length()) {
                break;
            }
            index = q_2.indexOf(receiver, oldValue, index + step, ignoreCase);
        } while (index > 0);
        return result.append(receiver, copied, receiver.length()).toString();
    }

    /**
     * isBlank: true when every character is whitespace (or there is none).
     */
    public static boolean m(CharSequence receiver) {
        for (int i = 0; i < receiver.length(); i++) {
            if (!q_2.isWhitespace(receiver.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
