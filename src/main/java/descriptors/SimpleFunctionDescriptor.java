package descriptors;

/**
 * A plain function: its modality, visibility and source.
 */
public interface SimpleFunctionDescriptor extends FunctionDescriptor {

    Modality getModality();

    DescriptorVisibility getVisibility();

    SourceElement getSource();
}
