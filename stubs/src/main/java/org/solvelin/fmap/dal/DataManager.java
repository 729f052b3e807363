/*
 * Stand-in for the solveLin data access library (org.solvelin.fmap.dal): a registry of the
 * providers that give server explorer parameters.
 */
package org.solvelin.fmap.dal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;

/**
 * Keeps one parameters factory per provider name; asking for an unregistered name throws
 * IllegalArgumentException.
 */
public class DataManager {

    private final Map<String, Supplier<JDBCServerExplorerParameters>> providers = new ConcurrentHashMap<>();

    public void registerServerExplorerParameters(String providerName, Supplier<JDBCServerExplorerParameters> factory) {
        this.providers.put(providerName, factory);
    }

    public JDBCServerExplorerParameters createServerExplorerParameters(String providerName) {
        Supplier<JDBCServerExplorerParameters> factory = this.providers.get(providerName);
        if (factory == null) {
            throw new IllegalArgumentException("The provider '" + providerName + "' is not registered.");
        }
        return factory.get();
    }
}
