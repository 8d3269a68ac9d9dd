/*
 * Holds the static UDP state shared by the push threads: one socket, cached login and keep-alive
 * packets, the server address and the receive packet. Packets are built lazily from the device
 * token and reused until closeClient clears them, so the next start rebuilds them against a new
 * socket. initUDP must run first to load the token and the socket, and startUDP then logs in.
 */
package com.fx678.finance.forex.m132.threads;

import android.content.Context;

import com.fx678.finance.forex.m132.data.Const132;
import com.fx678.finance.forex.push.PushTokenHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * udp工具类
 *
 */
public class FreshUDPtools {

    public static DatagramSocket client; // UDP接收方为服务器(主要用户接收服务器返回数据)
    private static DatagramPacket sendpacket;
    private static DatagramPacket loginpacket;
    public static DatagramPacket recpacket;
    /**
     * Holds the build's device name until initUDP replaces it with the push token.
     */
    public static String deviceToken = android.os.Build.DEVICE; // 设置设备的id
    private static byte[] sendBufLogin;
    private static byte[] sendBufActive;
    private static byte[] sendBufLogout;
    private static byte[] recBuf;
    private static String sendStrLogin;
    private static String sendStrActive;
    private static String sendStrLogout;

    private static InetAddress address;

    public static void initUDP(Context context) {
        deviceToken = PushTokenHelper.getPushToken(context);
        initClient();
        initrecpacket();
    }

    private static void initClient() {
        try {
            client = new DatagramSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the buffer on every call, so each receive lands in a zeroed 1000-byte array and any
     * text past the datagram is zero bytes.
     */
    public static void initrecpacket() {
        recBuf = new byte[1000];
        recpacket = new DatagramPacket(recBuf, recBuf.length);
    }

    public static void startUDP() {
        setDataLoginUDP();
        sendLogin();
    }

    // 初始化udp登录
    private static void setDataLoginUDP() {
        try {
            // The socket is recreated here because closeClient leaves it null and a later start
            // must still be able to log in.
            if (client == null)
                client = new DatagramSocket();

            // The login packet is built once, from the token current at that moment. Later changes
            // to deviceToken have no effect until closeClient clears the packet.
            if (loginpacket == null) {
                sendStrLogin = String.format("1001=".concat(deviceToken));
                sendBufLogin = sendStrLogin.getBytes();
                if (address == null)
                    address = InetAddress.getByName("newsudp.example");
                loginpacket = new DatagramPacket(sendBufLogin, sendBufLogin.length, address,
                        Const132.URL_LIVE_PORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendLogin() // 执行udp登录
    {
        if (client != null && loginpacket != null) {
            try {
                client.send(loginpacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendActive()// UDP激活
    {
        setDataActiveUDP();
    }

    private static void setDataActiveUDP() {
        try {
            // A keep-alive that fires while the channel is closed, or between a close and a
            // restart, is dropped without sending.
            if (client == null || client.isClosed())
                return;

            if (sendpacket == null) {
                sendStrActive = "2001=".concat(deviceToken);
                sendBufActive = sendStrActive.getBytes();
                if (address == null)
                    address = InetAddress.getByName("newsudp.example");
                sendpacket = new DatagramPacket(sendBufActive, sendBufActive.length, address,
                        Const132.URL_LIVE_PORT);
            }
            client.send(sendpacket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeClient() // 关闭udp连接
    {
        // The fields are cleared before the logout is sent, so the threads see no socket at once.
        // The send and the close run on a separate thread because they touch the network.
        final DatagramSocket oldClient = client;
        client = null;
        loginpacket = null;
        sendpacket = null;
        address = null;
        new Thread() {
            public void run() {
                sendStop(oldClient);
            };
        }.start();
    }

    public static void sendStop(DatagramSocket socket) {
        setDataStopUDP(socket);
    }

    private static void setDataStopUDP(DatagramSocket socket) { // 发送udp退出
        // The logout goes out on the socket being closed, not on a client a restart may have
        // opened since, and only that socket is closed.
        if (socket == null)
            return;
        try {
            sendStrLogout = "3001=".concat(deviceToken);
            sendBufLogout = sendStrLogout.getBytes();
            // The address is resolved again here because closeClient has already cleared the
            // cached one.
            socket.send(new DatagramPacket(sendBufLogout, sendBufLogout.length,
                    InetAddress.getByName("newsudp.example"), Const132.URL_LIVE_PORT));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The socket is closed even when the logout send fails.
            socket.close();
        }
    }
}
