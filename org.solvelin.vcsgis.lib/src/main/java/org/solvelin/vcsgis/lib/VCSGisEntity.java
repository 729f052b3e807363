package org.solvelin.vcsgis.lib;

import org.solvelin.fmap.dal.feature.FeatureType;

/**
 * A table of the repository. FeatureTypeAsJson and Authorizations are JSON text.
 */
public interface VCSGisEntity {

    String getEntityCode();

    String getEntityName();

    String getRepositoryRevisionCode();

    String getFeatureTypeAsJson();

    String getAuthorizations();

    FeatureType getFeatureType();
}
