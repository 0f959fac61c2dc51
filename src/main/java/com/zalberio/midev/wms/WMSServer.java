/*
 * Starts the WMS server: the Spring context of wms-context.xml creates the configuration, the
 * processors, the filtered proxy and the MBeans, and Jetty serves the REST service on the port of
 * the wms.port setting (8080 when unset).
 */
package com.zalberio.midev.wms;

import com.zalberio.midev.wms.rest.v1.RESTWMSService;
import com.zalberio.midev.wms.rest.v1.WMSServiceExceptionProvider;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class WMSServer {
    public static final String CONTEXT = "wms-context.xml";

    private WMSServer() {
    }

    public static void main(String[] args) throws Exception {
        start(new ClassPathXmlApplicationContext(CONTEXT), Integer.getInteger("wms.port", 8080)).join();
    }

    /**
     * @param port the port to listen on, 0 for any free one
     */
    public static Server start(ApplicationContext context, int port) throws Exception {
        ResourceConfig resources = new ResourceConfig()
                .register(new RESTWMSService(context.getBean(IWMSProxy.class)))
                .register(WMSServiceExceptionProvider.class);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(new ServletContainer(resources)), "/*");
        Server server = new Server(port);
        server.setHandler(handler);
        server.start();
        return server;
    }
}
