/*
 * An SSLSocketFactory wrapper that takes SSLv3 out of the enabled protocols of every socket it
 * makes. Each createSocket overload calls the wrapped factory with the same arguments and passes
 * the result through noSSLv3; cipher suite queries go straight to the wrapped factory. It is used
 * by wrapping a platform factory and installing this in its place.
 */
package com.mobile.apt.villizine.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 만들어지는 SSL 소켓에서 SSLv3 프로토콜을 뺀다.
 */
public class NoSSLv3SocketFactory extends SSLSocketFactory {

    /**
     * All real socket creation is done by this factory; the wrapper only changes the protocol list
     * afterwards.
     */
    private final SSLSocketFactory delegate;

    public NoSSLv3SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Non-SSL sockets are returned untouched; for an SSL socket the enabled protocols are copied
     * minus the exact name "SSLv3". Example: TLSv1.2, TLSv1.1 and SSLv3 become TLSv1.2 and
     * TLSv1.1.
     */
    private Socket noSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> listProtocols = new ArrayList<String>();
            for (String strProtocol : sslSocket.getEnabledProtocols()) {
                if (!strProtocol.equals("SSLv3")) {
                    listProtocols.add(strProtocol);
                }
            }
            sslSocket.setEnabledProtocols(listProtocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are not filtered, only protocols.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Even an unconnected socket gets its protocols set now, before any handshake happens.
        return noSSLv3(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The layered form, where the SSL socket wraps an existing socket s, is filtered the same
        // way.
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }
}
