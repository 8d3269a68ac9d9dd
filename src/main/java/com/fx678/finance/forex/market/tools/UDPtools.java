/*
 * Holds the UDP socket and server address for live quotes and builds the text datagrams sent to
 * port 26001: "101,<code>" to log in, "201" as a heartbeat and "301" to log out. initUDP resolves
 * the server for a market flag, prepares the receive packet and logs in on a worker thread, after
 * which setLogin hands control to UDPThreadManage to run the receive loop. destroyUDP logs out,
 * closes the socket and drops the singleton, so the next getInstance opens a new socket.
 */
package com.fx678.finance.forex.market.tools;

import android.text.TextUtils;

import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * UDP软实时行情
 */
public class UDPtools {
    private static UDPtools instance;

    /**
     * Created in the constructor, read directly by the receive and heartbeat threads, and set to
     * null only by destroyUDP.
     */
    public DatagramSocket client;
    private DatagramPacket loginpacket, activepacket, logoutpacket;
    /**
     * Replaced by initrecpacket before every receive, so each read starts from a zeroed 2048-byte
     * buffer.
     */
    public DatagramPacket recpacket;

    public String flag = "hq";
    private InetAddress address;

    /**
     * Last code passed to initLogin; sendLogin and sendUDP log in again with it, and destroyUDP
     * empties it.
     */
    public String selected;
    private String sendLoginStr;
    private byte[] sendLoginBuf;
    private String sendActiveStr;
    private byte[] sendActiveBuf;
    private String sendLogoutStr;
    private byte[] sendLogoutBuf;
    private byte[] recBuf;
    private int count = 0;//登录线程计数，用于线程命名

    public static synchronized UDPtools getInstance() {
        if (instance == null) {
            synchronized (UDPThreadManage.class) {
                if (instance == null) {
                    instance = new UDPtools();
                }
            }
        }
        return instance;
    }

    public UDPtools() {
        initClient();
    }

    public void initClient() {
        if (client == null) {
            try {
                client = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-runs initUDP with the stored flag and code, as the receive loop does on a 203 reply.
     */
    public void sendUDP() {//启动发送客户端线程
        initUDP(flag, selected);
    }

    /**
     * 初始化
     */
    public void initUDP(final String flag, final String code) {
        this.flag = flag;
        //单独起启动 UDP_LOGIN
        new Thread("initLogin---" + count) {
            @Override
            public void run() {
                initAddress();
                initrecpacket();
                setLogin(code);
            }
        }.start();
        count++;
    }

    private void initAddress() {
        // Resolved once and cached, so a later flag change keeps using the old address until
        // destroyUDP clears it.
        if (address == null) {
            try {
                address = InetAddress.getByName(HQ_NET.getUDP_IP(flag));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    public void initrecpacket() {
        recBuf = new byte[2048];
        recpacket = new DatagramPacket(recBuf, recBuf.length);
    }

    public void setLogin(String code) {
        if (!TextUtils.isEmpty(code) && client != null && address != null) {
            try {
                initLogin(code);
                client.send(loginpacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the login was sent, so the receive loop also starts when the code is
        // empty or the address did not resolve.
        UDPThreadManage.getInstance().runThreadFlags();
    }

    private void initLogin(String code) {
        selected = code;
        sendLoginStr = "101,PA_EX";
        // With code "USDJPY" the login text becomes "101,USDJPY".
        sendLoginStr = sendLoginStr.replaceFirst("PA_EX", selected);
        sendLoginBuf = sendLoginStr.getBytes();
        loginpacket = new DatagramPacket(sendLoginBuf, sendLoginBuf.length, address, 26001);
    }

    public void sendLogin() {
        setLogin(selected);
    }

    public void sendActive() {
        setDataActiveUDP();
    }

    private void setDataActiveUDP() {
        if (client != null && address != null) {
            // The heartbeat and logout packets are built once with the current address and reused
            // until destroyUDP clears them.
            if (activepacket == null) {
                sendActiveStr = "201";
                sendActiveBuf = sendActiveStr.getBytes();
                activepacket = new DatagramPacket(sendActiveBuf, sendActiveBuf.length, address, 26001);
            }
            try {
                client.send(activepacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs out but keeps the socket open, so a later initUDP can log in again on it.
     */
    public void stopUDP() {
        if (client != null && address != null) {
            try {
                if (logoutpacket == null) {
                    sendLogoutStr = "301";
                    sendLogoutBuf = sendLogoutStr.getBytes();
                    logoutpacket = new DatagramPacket(sendLogoutBuf, sendLogoutBuf.length, address, 26001);
                }
                client.send(logoutpacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyUDP() {
        if (client != null) {
            selected = "";
            try {
                // The address may be resolved here, on the calling thread, if no login ever ran;
                // the logout is then sent before the socket closes.
                if (address == null) {
                    address = InetAddress.getByName(HQ_NET.getUDP_IP(flag));
                }
                if (logoutpacket == null) {
                    sendLogoutStr = "301";
                    sendLogoutBuf = sendLogoutStr.getBytes();
                    logoutpacket = new DatagramPacket(sendLogoutBuf, sendLogoutBuf.length, address, 26001);
                }
                if (client != null) {
                    client.send(logoutpacket);
                    client.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                address = null;
                loginpacket = null;
                activepacket = null;
                logoutpacket = null;
                if (client != null) {
                    client.close();
                    client = null;
                }
            }
        }
        instance = null;
    }
}
