package descriptors;

import names.Name;

/**
 * A property, known by its name.
 */
public interface u0_2 {

    Name getName();
}
