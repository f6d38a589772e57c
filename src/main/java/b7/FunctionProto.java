package b7;

/**
 * The serialized form of a function.
 */
public interface FunctionProto extends i7.MessageLite {
}
