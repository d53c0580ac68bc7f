/*
 * Walks the network interfaces to find one address of the asked family. Interfaces that are down
 * or loopback are skipped, and so are loopback addresses. The first match in enumeration order
 * wins, and an IPv6 scope suffix is removed.
 */
package com.fenritec.common.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
    /** The device's first non-loopback address (IPv4 when useIPv4), or "" when it has none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down interfaces are skipped so an address is never taken from an inactive link.
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    boolean v4 = address instanceof Inet4Address;
                    if (useIPv4 == v4) {
                        String host = address.getHostAddress();
                        // IPv6 link-local addresses carry a scope after %; "fe80::1%wlan0", for
                        // example, becomes "fe80::1".
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when nothing matches or the interface list cannot be read.
        return "";
    }
}
