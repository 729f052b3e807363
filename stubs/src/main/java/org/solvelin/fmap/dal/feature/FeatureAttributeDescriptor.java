/*
 * Stand-in for the solveLin data access library (org.solvelin.fmap.dal): one attribute of a
 * feature type, its name and its data type code.
 */
package org.solvelin.fmap.dal.feature;

public class FeatureAttributeDescriptor {

    private final String name;
    private final int type;

    public FeatureAttributeDescriptor(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }
}
