/*
 * Finds the hosts on a /24 subnet that accept a TCP connection on a given port. It tries all 254
 * host addresses at the same time on a pool of 32 threads, each with a short connect timeout, and
 * collects the answers in address order. The call blocks until every answer is in.
 */
package app.util;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Finds the hosts of a local network that accept connections on a port (the POS server, kitchen
 * and customer displays, network printers). Blocks while it scans: run it off the main thread.
 */
public class NetworkScanner {

    /**
     * The connect timeout for each host, in milliseconds. A silent host costs at most this long.
     */
    static final int TIMEOUT_MS = 300;

    /**
     * Tries subnet.1 to subnet.254 on port, e.g. subnet "192.168.1"; returns the addresses that
     * answered, in address order.
     */
    public static List<String> scanHosts(String subnet, final int port) {
        // With 32 threads and 254 hosts, the scan runs in about 8 waves. If no host answers, that
        // is roughly 8 × 300 ms ≈ 2.4 s.
        ExecutorService pool = Executors.newFixedThreadPool(32);
        List<Future<Boolean>> answers = new ArrayList<>();
        for (int i = 1; i <= 254; i++) {
            final String host = subnet + "." + i;
            answers.add(pool.submit(() -> isOpen(host, port)));
        }
        List<String> hosts = new ArrayList<>();
        try {
            // The answers are read in the order they were submitted, so index i is host i + 1.
            // That keeps the result in address order.
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).get()) {
                    hosts.add(subnet + "." + (i + 1));
                }
            }
        } catch (Exception e) {
            // Any failure stops the collection, and the hosts found so far are returned. The
            // interrupt flag is set again here for any exception, not only for an interruption.
            Thread.currentThread().interrupt();
        } finally {
            // shutdownNow stops the threads and cancels any checks still waiting, so no pool
            // threads are left behind.
            pool.shutdownNow();
        }
        return hosts;
    }

    /**
     * Any failure to connect, whether a timeout, a refusal or a bad address, counts as closed. The
     * socket is closed right after a successful connect.
     */
    static boolean isOpen(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
