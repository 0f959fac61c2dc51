// Stand-in for the outside mapping SDK: holds the authorization header and JAX-RS security context of the request on the calling thread.
package com.zalberio.midev.security;

import javax.ws.rs.core.SecurityContext;

public class RSSecurityContext {

    private final ThreadLocal<String> m_authorization = new ThreadLocal<>();
    private final ThreadLocal<SecurityContext> m_securityContext = new ThreadLocal<>();

    public RSSecurityContext() {
    }

    public void setCredential(String authorization, SecurityContext ctx) {
        m_authorization.set(authorization);
        m_securityContext.set(ctx);
    }
}
