package va;

/**
 * A function of one argument (Kotlin's Function1).
 */
public interface l_2<P, R> {

    R invoke(P p);
}
