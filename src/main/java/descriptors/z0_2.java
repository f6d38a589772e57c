package descriptors;

/**
 * A plain function: its modality (o), visibility (g) and source (w).
 */
public interface z0_2 extends FunctionDescriptor {

    Modality o();

    DescriptorVisibility g();

    SourceElement w();
}
