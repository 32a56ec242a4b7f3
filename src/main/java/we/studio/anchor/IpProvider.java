package we.studio.anchor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

/**
 * The device's own address, read from its network interfaces; nothing is fetched.
 */
class IpProvider {

    /**
     * The first IPv4 address that is not a loopback one, or "" when there is none.
     */
    static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("IpProvider getIp error", e);
        }
        return "";
    }

    /**
     * True when the device keeps China's time zone.
     */
    static boolean isChinaIp() {
        return "Asia/Shanghai".equals(TimeZone.getDefault().getID());
    }
}
