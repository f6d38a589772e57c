package b7;

/**
 * The serialized form of a function.
 */
public interface i_2 extends i7.q_2 {
}
