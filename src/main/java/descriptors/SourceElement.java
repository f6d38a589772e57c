package descriptors;

/**
 * Where a descriptor was declared.
 */
public interface SourceElement {

    /** The source of descriptors that have none. */
    SourceElement NO_SOURCE = new SourceElement() {
        @Override
        public String toString() {
            return "NO_SOURCE";
        }
    };
}
