/*
 * Stand-in for the solveLin data access library (org.solvelin.fmap.dal): a feature type, the
 * attributes in their order.
 */
package org.solvelin.fmap.dal.feature;

import java.util.Iterator;
import java.util.List;

public class FeatureType implements Iterable<FeatureAttributeDescriptor> {

    private final List<FeatureAttributeDescriptor> attributes;

    public FeatureType(List<FeatureAttributeDescriptor> attributes) {
        this.attributes = attributes;
    }

    @Override
    public Iterator<FeatureAttributeDescriptor> iterator() {
        return this.attributes.iterator();
    }
}
