/*
 * Stand-in for the PCL service library's TLS bridge (com.alnolix.pclservice.SslToIpBridgeThread; the library is not
 * served by any registry): for a client SslServerThread accepted, it connects to the local TCP port of the terminal
 * link, keeps that socket's streams (m_os takes what the client sends, m_is is what the port answers) and copies
 * the port's answers to the client (the server thread's m_os) until either side closes.
 */
package com.alnolix.pclservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

class SslToIpBridgeThread extends Thread {
    private final int tcpPort;
    private final SslServerThread server;
    volatile OutputStream m_os;
    volatile InputStream m_is;

    SslToIpBridgeThread(int tcpPort, SslServerThread server) {
        this.tcpPort = tcpPort;
        this.server = server;
    }

    @Override
    public void run() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), tcpPort)) {
            m_is = socket.getInputStream();
            m_os = socket.getOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while (!isInterrupted() && (length = m_is.read(buffer)) > 0) {
                server.m_os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            PclService.PclLog.d("PCLSERVICELIB_2.10.00", "SslToIpBridgeThread(" + tcpPort + ") " + e);
        }
    }
}
