package util;

import java.util.LinkedHashSet;

/**
 * Set that keeps insertion order.
 */
public class SmartSet<T> extends LinkedHashSet<T> {
}
