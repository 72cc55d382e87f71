package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a real-time Remote Config update: the keys whose values changed.
 */
public class ConfigUpdate {
    private final Set<String> mUpdatedKeys;

    public ConfigUpdate(Set<String> updatedKeys) {
        mUpdatedKeys = Collections.unmodifiableSet(new HashSet<>(updatedKeys));
    }

    public Set<String> getUpdatedKeys() {
        return mUpdatedKeys;
    }
}
