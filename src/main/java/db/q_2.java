package db;

import java.util.ArrayList;
import java.util.List;

/**
 * Search, split, substring and trim functions of Kotlin's strings. The methods taking a trailing
 * int and Object are Kotlin's default-argument forms: a set bit of the int means "use that
 * parameter's default" (0x1 the first parameter after the receiver, 0x2 the second, 0x4 the
 * third); the Object is unused.
 */
public final class q_2 {

    private q_2() {
    }

    /**
     * lastIndexOf(str, startIndex = last index, ignoreCase = false): the last index, not after
     * startIndex, where str starts; -1 if none.
     */
    public static int K(CharSequence receiver, String str, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            startIndex = receiver.length() - 1;
        }
        if ((mask & 0x4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase && receiver instanceof String) {
            return ((String) receiver).lastIndexOf(str, startIndex);
        }
        for (int i = Math.min(startIndex, receiver.length() - 1); i >= 0; i--) {
            if (regionMatches(receiver, i, str, 0, str.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * indexOf(ch, startIndex = 0, ignoreCase = false): the first index, from startIndex on, of ch;
     * -1 if none.
     */
    public static int E(CharSequence receiver, char ch, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            startIndex = 0;
        }
        if ((mask & 0x4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase && receiver instanceof String) {
            return ((String) receiver).indexOf(ch, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i < receiver.length(); i++) {
            if (charEquals(receiver.charAt(i), ch, ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * indexOf(str, startIndex = 0, ignoreCase = false): the first index, from startIndex on, where
     * str starts; -1 if none.
     */
    public static int F(CharSequence receiver, String str, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            startIndex = 0;
        }
        if ((mask & 0x4) != 0) {
            ignoreCase = false;
        }
        return indexOf(receiver, str, startIndex, ignoreCase);
    }

    /**
     * split(delimiters, ignoreCase = false, limit = 0): the parts of receiver between the
     * delimiters. At each position the first delimiter of the array that matches there is taken.
     * A limit above 0 gives at most limit parts, the last holding the rest.
     */
    public static List<String> V(CharSequence receiver, String[] delimiters, boolean ignoreCase, int limit, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 0x4) != 0) {
            limit = 0;
        }
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
        List<String> parts = new ArrayList<>();
        int length = receiver.length();
        int partStart = 0;
        int searchFrom = 0;
        while (true) {
            if ((limit > 0 && parts.size() + 1 >= limit) || searchFrom > length) {
                break;
            }
            int matchIndex = -1;
            int matchLength = 0;
            for (int i = searchFrom; i <= length && matchIndex < 0; i++) {
                for (String delimiter : delimiters) {
                    if (regionMatches(receiver, i, delimiter, 0, delimiter.length(), ignoreCase)) {
                        matchIndex = i;
                        matchLength = delimiter.length();
                        break;
                    }
                }
            }
            if (matchIndex < 0) {
                break;
            }
            parts.add(receiver.subSequence(partStart, matchIndex).toString());
            partStart = matchIndex + matchLength;
            // An empty delimiter matches everywhere: step past it so the search moves on.
            searchFrom = partStart + (matchLength == 0 ? 1 : 0);
        }
        parts.add(receiver.subSequence(partStart, length).toString());
        return parts;
    }

    /**
     * contains(other, ignoreCase = false).
     */
    public static boolean u(CharSequence receiver, CharSequence other, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            ignoreCase = false;
        }
        return indexOf(receiver, other, 0, ignoreCase) >= 0;
    }

    /**
     * substringBefore(delimiter, missingDelimiterValue = receiver): the part before the first
     * delimiter, or missingDelimiterValue when there is none.
     */
    public static String i0(String receiver, String delimiter, String missingDelimiterValue, int mask, Object unused) {
        int index = receiver.indexOf(delimiter);
        if (index < 0) {
            return (mask & 0x2) != 0 ? receiver : missingDelimiterValue;
        }
        return receiver.substring(0, index);
    }

    /**
     * substringBefore(delimiter, missingDelimiterValue = receiver) with a char delimiter.
     */
    public static String h0(String receiver, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        int index = receiver.indexOf(delimiter);
        if (index < 0) {
            return (mask & 0x2) != 0 ? receiver : missingDelimiterValue;
        }
        return receiver.substring(0, index);
    }

    /**
     * substringAfterLast(delimiter, missingDelimiterValue = receiver): the part after the last
     * delimiter, or missingDelimiterValue when there is none.
     */
    public static String e0(String receiver, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        int index = receiver.lastIndexOf(delimiter);
        if (index < 0) {
            return (mask & 0x2) != 0 ? receiver : missingDelimiterValue;
        }
        return receiver.substring(index + 1);
    }

    /**
     * substringAfter(delimiter, missingDelimiterValue = receiver): the part after the first
     * delimiter, or missingDelimiterValue when there is none.
     */
    public static String c0(String receiver, String delimiter, String missingDelimiterValue, int mask, Object unused) {
        int index = receiver.indexOf(delimiter);
        if (index < 0) {
            return (mask & 0x2) != 0 ? receiver : missingDelimiterValue;
        }
        return receiver.substring(index + delimiter.length());
    }

    /**
     * substringAfter(delimiter, missingDelimiterValue = receiver) with a char delimiter.
     */
    public static String b0(String receiver, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        int index = receiver.indexOf(delimiter);
        if (index < 0) {
            return (mask & 0x2) != 0 ? receiver : missingDelimiterValue;
        }
        return receiver.substring(index + 1);
    }

    /**
     * trim: receiver without its leading and trailing whitespace.
     */
    public static CharSequence j0(CharSequence receiver) {
        int start = 0;
        int end = receiver.length();
        while (start < end && isWhitespace(receiver.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(receiver.charAt(end - 1))) {
            end--;
        }
        return receiver.subSequence(start, end);
    }

    /**
     * trim(chars): receiver without the leading and trailing characters that are among chars.
     */
    public static String k0(String receiver, char... chars) {
        int start = 0;
        int end = receiver.length();
        while (start < end && contains(chars, receiver.charAt(start))) {
            start++;
        }
        while (end > start && contains(chars, receiver.charAt(end - 1))) {
            end--;
        }
        return receiver.substring(start, end);
    }

    /**
     * removePrefix: receiver without prefix when it starts with it, else receiver unchanged.
     */
    public static String R(String receiver, CharSequence prefix) {
        if (regionMatches(receiver, 0, prefix, 0, prefix.length(), false)) {
            return receiver.substring(prefix.length());
        }
        return receiver;
    }

    /**
     * Kotlin's Char.isWhitespace: Java whitespace or a Unicode space character.
     */
    static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    static boolean charEquals(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    /**
     * True when a from aOffset and b from bOffset hold the same length characters; false when
     * either range falls outside its sequence.
     */
    static boolean regionMatches(CharSequence a, int aOffset, CharSequence b, int bOffset, int length, boolean ignoreCase) {
        if (aOffset < 0 || bOffset < 0 || aOffset > a.length() - length || bOffset > b.length() - length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!charEquals(a.charAt(aOffset + i), b.charAt(bOffset + i), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first index, from startIndex on, where other starts in receiver; -1 if none.
     */
    static int indexOf(CharSequence receiver, CharSequence other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && receiver instanceof String && other instanceof String) {
            return ((String) receiver).indexOf((String) other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= receiver.length(); i++) {
            if (regionMatches(receiver, i, other, 0, other.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean contains(char[] chars, char c) {
        for (char each : chars) {
            if (each == c) {
                return true;
            }
        }
        return false;
    }
}
