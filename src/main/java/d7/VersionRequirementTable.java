package d7;

/**
 * The version requirements a serialized descriptor refers to by index.
 */
public interface VersionRequirementTable {
}
