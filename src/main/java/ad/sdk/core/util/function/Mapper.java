package ad.sdk.core.util.function;

/**
 * A function from A to B.
 */
public interface Mapper<A, B> {
    B map(A a);
}
