package descriptors;

import names.Name;

/**
 * A property, known by its name.
 */
public interface PropertyDescriptor {

    Name getName();
}
