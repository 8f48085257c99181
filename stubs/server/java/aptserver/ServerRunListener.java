/*
 * Surefire RunListener for the stand-in backend: starts AptServer once per test JVM, before any
 * Robolectric sandbox exists, and publishes its root (https://localhost:PORT) in the system
 * property villizine.server, which GlobalApplication reads. The JVM-wide default HTTPS socket
 * factory is set to one that also trusts the server's certificate, as a device with that
 * certificate installed would (the app's own trust-all replaces it once the splash has run). okhttp
 * (the face upload) ignores that factory and trusts the platform's default store, so that store
 * (javax.net.ssl.trustStore, read by SunJSSE and Robolectric's Conscrypt) trusts the server too.
 */
package aptserver;

import javax.net.ssl.HttpsURLConnection;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerRunListener extends RunListener {

    private static AptServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (server != null || System.getProperty(AptServer.PROPERTY) != null) return;
        server = AptServer.start();
        System.setProperty(AptServer.PROPERTY, server.root());
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", server.trustStoreFile());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) server.stop();
    }
}
