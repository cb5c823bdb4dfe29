/*
 * A final class of static forwarding methods: each passes its arguments unchanged and in order to
 * the same-named static method on q_2, p, o_2, i_2 or h_2 and returns that result, adding no logic
 * of its own. It also inherits from s_2, so callers can reach these forwards and the inherited
 * members through g_2. Behaviour on null, empty or out-of-range input is whatever the target
 * method does.
 */
package db;

import java.io.IOException;
import java.util.List;

public final class g_2 extends s_2 {

    /**
     * Declares IOException so an error from writing to the Appendable reaches the caller.
     */
    public static void a(Appendable receiver, Object value, va.l_2 function) throws IOException {
        h_2.a(receiver, value, function);
    }

    public static int K(CharSequence receiver, String str, int startIndex, boolean ignoreCase, int param, Object any) {
        return q_2.K(receiver, str, startIndex, ignoreCase, param, any);
    }

    public static int E(CharSequence receiver, char ch, int startIndex, boolean ignoreCase, int param, Object any) {
        return q_2.E(receiver, ch, startIndex, ignoreCase, param, any);
    }

    public static int F(CharSequence receiver, String str, int startIndex, boolean ignoreCase, int param, Object any) {
        return q_2.F(receiver, str, startIndex, ignoreCase, param, any);
    }

    /**
     * Returns the raw List from q_2.V without adding a type argument.
     */
    public static List V(CharSequence receiver, String[] str, boolean ignoreCase, int limit, int param, Object any) {
        return q_2.V(receiver, str, ignoreCase, limit, param, any);
    }

    public static Long h(String str) {
        return o_2.h(str);
    }

    public static Integer f(String str) {
        return o_2.f(str);
    }

    public static String e(String str) {
        return i_2.e(str);
    }

    public static boolean u(CharSequence receiver, CharSequence other, boolean ignoreCase, int param, Object any) {
        return q_2.u(receiver, other, ignoreCase, param, any);
    }

    public static boolean r(String str1, String str2, boolean ignoreCase, int param, Object any) {
        return p.r(str1, str2, ignoreCase, param, any);
    }

    public static String i0(String str, String oldValue, String newValue, int param, Object any) {
        return q_2.i0(str, oldValue, newValue, param, any);
    }

    public static String h0(String str, char oldChar, String newSeparator, int param, Object any) {
        return q_2.h0(str, oldChar, newSeparator, param, any);
    }

    public static String e0(String str, char delimiter, String missingDelimiterValue, int param, Object any) {
        return q_2.e0(str, delimiter, missingDelimiterValue, param, any);
    }

    public static String c0(String str, String delimiter, String missingDelimiterValue, int param, Object any) {
        return q_2.c0(str, delimiter, missingDelimiterValue, param, any);
    }

    public static String b0(String str, char c, String missingDelimiterValue, int param, Object any) {
        return q_2.b0(str, c, missingDelimiterValue, param, any);
    }

    public static CharSequence j0(CharSequence str) {
        return q_2.j0(str);
    }

    /**
     * The varargs chars arrive as an array and are passed on as that array.
     */
    public static String k0(String receiver, char... chars) {
        return q_2.k0(receiver, chars);
    }

    public static String R(String prefix, CharSequence string) {
        return q_2.R(prefix, string);
    }

    /**
     * Unlike k, this forward takes no param or any arguments.
     */
    public static boolean l(String str1, String str2, boolean ignoreCase) {
        return p.l(str1, str2, ignoreCase);
    }

    public static boolean k(String str1, String str2, boolean ignoreCase, int param, Object any) {
        return p.k(str1, str2, ignoreCase, param, any);
    }

    /**
     * In p.p the name before the dot resolves to the class p, not this method, because Java reads
     * it as a type when no variable named p is in scope.
     */
    public static String p(String str, String oldValue, String newValue, boolean ignoreCase, int param, Object any) {
        return p.p(str, oldValue, newValue, ignoreCase, param, any);
    }

    public static boolean m(CharSequence receiver) {
        return p.m(receiver);
    }
}
