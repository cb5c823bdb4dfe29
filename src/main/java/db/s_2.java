package db;

/**
 * Superclass of g_2 (the rest of Kotlin's string functions); g_2 reaches none of its members.
 */
public abstract class s_2 {

    s_2() {
    }
}
