// Stand-in for the outside mapping SDK: holds the authorization header and JAX-RS security context of a request.
package com.zalberio.midev.security;

import javax.ws.rs.core.SecurityContext;

public class RSSecurityContext {

    private volatile String m_authorization;
    private volatile SecurityContext m_securityContext;

    public RSSecurityContext() {
    }

    public void setCredential(String authorization, SecurityContext ctx) {
        m_authorization = authorization;
        m_securityContext = ctx;
    }
}
