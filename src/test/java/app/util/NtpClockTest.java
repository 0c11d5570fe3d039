/*
 * Runs a small SNTP responder on loopback UDP port 123 whose clock is one hour ahead. One test
 * checks that NtpClock, pointed at it, syncs and then reports a time about one hour ahead of the
 * system clock. The other checks that NtpClient refuses a reply that reports stratum 0.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NtpClockTest {
    /**
     * 3,600,000 ms is one hour, the lead that the responder puts into its replies.
     */
    private static final long AHEAD = 3_600_000L;

    /** A local SNTP stand-in on UDP 123 of this machine: answers each request with its clock plus AHEAD. */
    private static DatagramSocket startServer(int stratum) throws Exception {
        DatagramSocket socket = new DatagramSocket(123, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[48];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    socket.receive(packet);
                    // Bytes 40–47 of the request hold its transmit timestamp; echoing them at
                    // 24–31 lets the client match the reply to the request it sent.
                    System.arraycopy(buf, 40, buf, 24, 8); // originate = the client's transmit time
                    long now = System.currentTimeMillis() + AHEAD;
                    // 4 | 4 << 3 evaluates to 36, because the shift binds first: version 4 sits in
                    // bits 3–5, mode 4 (server) in the low three bits, and the leap indicator is
                    // 0.
                    buf[0] = 4 | 4 << 3;
                    // Stratum 0 means unsynchronised, which is the case the second test expects
                    // NtpClient to refuse.
                    buf[1] = (byte) stratum;
                    // Receive and transmit timestamps both carry the shifted time, so the offset
                    // the client computes comes out near AHEAD.
                    new NtpClient().writeTimestamp(buf, 32, now);
                    new NtpClient().writeTimestamp(buf, 40, now);
                    socket.send(new DatagramPacket(buf, 48, packet.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    @Test
    public void syncClockTakesTheTimeOfALocalNtpServer() throws Exception {
        DatagramSocket server = startServer(1);
        try {
            NtpClock config = NtpClock.getInstance();
            config.ntpServers = new String[]{"127.0.0.1"};
            config.syncClock();
            // syncClock does not finish before it returns, so the test polls hasSynced for up to
            // 100 × 50 ms.
            for (int i = 0; i < 100 && !config.hasSynced; i++) Thread.sleep(50);
            assertTrue(config.hasSynced);
            long ahead = config.now().getTime() - System.currentTimeMillis();
            // A 2000 ms tolerance absorbs round-trip and scheduling delays.
            assertEquals(AHEAD, ahead, 2000);
        } finally {
            server.close();
        }
    }

    @Test
    public void anUnsynchronisedServerIsRefused() throws Exception {
        DatagramSocket server = startServer(0);
        try {
            assertFalse(new NtpClient().requestTime("127.0.0.1", 5000));
        } finally {
            server.close();
        }
    }
}
