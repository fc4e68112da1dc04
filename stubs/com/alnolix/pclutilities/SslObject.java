/*
 * Stand-in for the PCL utilities' key store reference (com.alnolix.pclutilities.SslObject; the library is not served
 * by any registry): the file of a PKCS12 key or trust store and its password, as SslServerThread opens it.
 */
package com.alnolix.pclutilities;

public class SslObject {
    private final String path;
    private final String password;

    public SslObject(String path, String password) {
        this.path = path;
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public String getPassword() {
        return password;
    }
}
