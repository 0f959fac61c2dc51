// Stand-in for the outside mapping SDK: the shared list of registered security contexts.
package com.zalberio.midev.security;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityContextHolder {

    private static final List<RSSecurityContext> CONTEXTS = new CopyOnWriteArrayList<>();

    private SecurityContextHolder() {
    }

    public static List<RSSecurityContext> getSecurityContexts() {
        return CONTEXTS;
    }
}
