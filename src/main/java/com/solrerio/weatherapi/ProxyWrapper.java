/*
 * Holds HTTP proxy settings in public mutable fields. getProxy reads them on each call, so setter
 * changes take effect at the next call.
 */
package com.solrerio.weatherapi;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;

public class ProxyWrapper {
    public String ip;
    public String pass;
    public int port;
    public String user;

    public Proxy getProxy() {
        Proxy proxy = null;
        // A null or empty host, or a port of Integer.MIN_VALUE, leaves the proxy null, which means
        // a direct connection.
        if (!(this.ip == null || "".equals(this.ip) || this.port == Integer.MIN_VALUE)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.ip, this.port));
        }
        if (!(this.user == null || "".equals(this.user) || this.pass == null || "".equals(this.pass))) {
            // Installs a JVM-wide default Authenticator, even when no proxy was built.
            Authenticator.setDefault(getAuthenticatorInstance(this.user, this.pass));
        }
        return proxy;
    }

    public ProxyWrapper(String ip, int port, String user, String pass) {
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.pass = pass;
    }

    private Authenticator getAuthenticatorInstance(final String user, final String pass) {
        return new Authenticator() {
            public PasswordAuthentication getPasswordAuthentication() {
                // Returns the captured arguments, so later setter changes need another getProxy
                // call.
                return new PasswordAuthentication(user, pass.toCharArray());
            }
        };
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
