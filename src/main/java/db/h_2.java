package db;

import java.io.IOException;

/**
 * Appendable helpers of Kotlin's string functions.
 */
public final class h_2 {

    private h_2() {
    }

    /**
     * appendElement: appends transform(element) when a transform is given, else the element itself
     * (a CharSequence or Character as is, anything else through toString; null as "null").
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(Appendable receiver, Object element, va.l_2 transform) throws IOException {
        if (transform != null) {
            receiver.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            receiver.append((CharSequence) element);
        } else if (element instanceof Character) {
            receiver.append((Character) element);
        } else {
            receiver.append(element.toString());
        }
    }
}
