/*
 * Starts the program's Spring context and its embedded Jetty server once for all tests, then
 * checks over real HTTP that a GetCapabilities query returns the same XML by GET and by form POST,
 * that an internal endpoint reports the configuration location as JSON, and that the logging and
 * version MBeans answer on the platform MBean server. The server, context and base URL are static
 * and shared by all tests, so a test that changes server state must restore it.
 */
package com.zalberio.midev.wms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The started server over HTTP, and its MBeans.
 */
class WMSServerTest {
    private static ClassPathXmlApplicationContext s_context;
    /**
     * Shared across tests; stopped before the context closes.
     */
    private static Server s_server;
    /**
     * Base URL with trailing slash, to which query strings and paths are appended.
     */
    private static String s_base;
    private final HttpClient m_client = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        s_context = new ClassPathXmlApplicationContext(WMSServer.CONTEXT);
        s_server = WMSServer.start(s_context, 0);
        s_base = "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + "/";
    }

    @AfterAll
    static void stop() throws Exception {
        // The server stops first because it was started from the context; closing the context
        // first would tear down beans still serving requests.
        s_server.stop();
        s_context.close();
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        // Reads the body as a string whatever the status, so callers check the status themselves.
        return m_client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void restGetAndPost() throws Exception {
        String query = "SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.3.0";
        HttpResponse<String> get = send(HttpRequest.newBuilder(URI.create(s_base + "?" + query)));
        assertEquals(200, get.statusCode());
        // Checked with startsWith, so a charset suffix after text/xml still passes.
        assertTrue(get.headers().firstValue("Content-Type").orElse("").startsWith("text/xml"));
        // The body is passed as the failure message so a wrong response is shown in full.
        assertTrue(get.body().contains("WMS_Capabilities"), get.body());

        // The same query sent as a form-encoded body must give exactly the same text as the GET,
        // so both paths must parse parameters alike.
        HttpResponse<String> post = send(HttpRequest.newBuilder(URI.create(s_base))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(query)));
        assertEquals(get.body(), post.body());
    }

    @Test
    void configurationLocation() throws Exception {
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(s_base + "internal/configuration/location")));
        // The body must be exactly a one-key JSON object holding the proxy bean's configuration
        // path.
        assertEquals("{\"location\":\"" + s_context.getBean(IWMSProxy.class).getConfigLocation() + "\"}", response.body());
    }

    @Test
    void mbeans() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName logging = new ObjectName("Spatial Server:type=WMS Service,name=Logging");
        // Sets the level and reads it back twice, ending on INFO so the shared JVM is left at that
        // level for later tests.
        server.setAttribute(logging, new Attribute("LoggingLevel", "WARNING"));
        assertEquals("WARNING", server.getAttribute(logging, "LoggingLevel"));
        server.setAttribute(logging, new Attribute("LoggingLevel", "INFO"));
        assertEquals("INFO", server.getAttribute(logging, "LoggingLevel"));
        String version = (String) server.getAttribute(new ObjectName("Spatial Server:type=WMS Service,name=Version"), "Version");
        // The version must begin with three dot-separated numbers; any suffix may follow.
        assertTrue(version.matches("\\d+\\.\\d+\\.\\d+.*"), version);
    }
}
