package org.solvelin.vcsgis.lib.repository;

import java.util.Map;

/**
 * A repository kept in a local database, with its configuration table.
 */
public interface VCSGisRepositoryLocaldb extends VCSGisRepository {

    /**
     * The values of the named settings. A name with no row in VCSGISREPO_CONFIG is left out.
     */
    Map<String, String> getConfigValues(String[] names);
}
