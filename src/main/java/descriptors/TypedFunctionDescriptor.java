/*
 * A function descriptor whose copy builder is narrowed to produce this same subtype.
 */
package descriptors;

public interface TypedFunctionDescriptor extends FunctionDescriptor {
    @Override
    Builder<? extends TypedFunctionDescriptor> newCopyBuilder();
}
