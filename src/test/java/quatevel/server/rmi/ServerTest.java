/*
 * Starts the RMI server once for the whole class, then acts as several viewers through the
 * looked-up stub. It checks that data one viewer sends reaches each other running viewer once,
 * that newer data replaces unfetched data, and that a stopped viewer gets nothing. All tests share
 * the server's one static viewer list, so each test uses the indices it gets back.
 */
package quatevel.server.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program and drives its jobs through the RMI stub, as a viewer would.
 */
public class ServerTest {

    private static ServerInterface server;
    private static final InetAddress LOCALHOST = InetAddress.getLoopbackAddress();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test: main creates the registry on the default port and binds the
        // server object under the name that the lookup below uses.
        Server.main(new String[0]);
        server = (ServerInterface) LocateRegistry.getRegistry("localhost").lookup("Server");
        assertTrue(server instanceof ServerImpl_Stub);
    }

    @Test
    public void viewersExchangeData() throws Exception {
        int first = server.startViewer(LOCALHOST);
        int second = server.startViewer(LOCALHOST);
        int third = server.startViewer(LOCALHOST);
        // Indices are handed out in order, for example 4, 5 and 6 if earlier tests took 0 to 3.
        assertEquals(first + 1, second);
        assertEquals(second + 1, third);

        server.updateData(new byte[] {1, 2}, first);
        // The sender is skipped, and a fetch clears the slot, so the next read returns null.
        assertNull(server.updateData(first));
        assertArrayEquals(new byte[] {1, 2}, server.updateData(second));
        assertNull(server.updateData(second));

        server.updateData(new byte[] {3}, second);
        assertArrayEquals(new byte[] {3}, server.updateData(first));
        assertArrayEquals(new byte[] {3}, server.updateData(third));
    }

    @Test
    public void newerDataReplacesUnfetchedData() throws Exception {
        int sender = server.startViewer(LOCALHOST);
        int receiver = server.startViewer(LOCALHOST);
        server.updateData(new byte[] {1}, sender);
        server.updateData(new byte[] {2}, sender);
        assertArrayEquals(new byte[] {2}, server.updateData(receiver));
    }

    @Test
    public void stoppedViewerGetsNothing() throws Exception {
        int sender = server.startViewer(LOCALHOST);
        int stopped = server.startViewer(LOCALHOST);
        server.updateData(new byte[] {1}, sender);
        server.stopViewer(stopped);
        assertNull(server.updateData(stopped));
        server.updateData(new byte[] {2}, sender);
        assertNull(server.updateData(stopped));
        server.stopViewer(stopped);
    }
}
