package db;

import java.util.ArrayList;
import java.util.List;

/**
 * Indentation helpers of Kotlin's string functions.
 */
public final class i_2 {

    private i_2() {
    }

    /**
     * trimIndent: removes the indent common to all non-blank lines, and the first and last lines
     * when they are blank. Lines are joined with "\n".
     */
    public static String e(String str) {
        List<String> lines = lines(str);
        int minIndent = Integer.MAX_VALUE;
        for (String line : lines) {
            if (!p.m(line)) {
                minIndent = Math.min(minIndent, indentWidth(line));
            }
        }
        if (minIndent == Integer.MAX_VALUE) {
            minIndent = 0;
        }
        StringBuilder result = new StringBuilder(str.length());
        int lastIndex = lines.size() - 1;
        boolean first = true;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if ((i == 0 || i == lastIndex) && p.m(line)) {
                continue;
            }
            if (!first) {
                result.append('\n');
            }
            result.append(line.substring(Math.min(minIndent, line.length())));
            first = false;
        }
        return result.toString();
    }

    private static int indentWidth(String line) {
        for (int i = 0; i < line.length(); i++) {
            if (!q_2.isWhitespace(line.charAt(i))) {
                return i;
            }
        }
        return line.length();
    }

    /**
     * The lines of str, split at "\r\n", "\n" or "\r".
     */
    private static List<String> lines(String str) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\n' || c == '\r') {
                lines.add(str.substring(start, i));
                i += (c == '\r' && i + 1 < str.length() && str.charAt(i + 1) == '\n') ? 2 : 1;
                start = i;
            } else {
                i++;
            }
        }
        lines.add(str.substring(start));
        return lines;
    }
}
