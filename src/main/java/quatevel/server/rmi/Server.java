package quatevel.server.rmi;

import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

/**
 * The server object: it keeps the viewers that joined and hands the data
 * that each one sends on to the others. Its start binds it in the RMI registry.
 */
public class Server {

    /** A viewer that joined: its address, whether it still runs and the data waiting for it. */
    private static class Viewer {
        final InetAddress inetAddress;
        boolean running = true;
        byte[] byteData;

        Viewer(InetAddress inetAddress) {
            this.inetAddress = inetAddress;
        }
    }

    /** The viewers by their index; an index is never reused. */
    private static final List<Viewer> viewers = new ArrayList<>();

    /** Held so that the exported object is not collected while the server runs. */
    private static ServerImpl serverImpl;

    public static synchronized int addViewer(InetAddress inetAddress) {
        viewers.add(new Viewer(inetAddress));
        return viewers.size() - 1;
    }

    public static synchronized void removeViewer(int viewerIndex) {
        Viewer viewer = viewers.get(viewerIndex);
        viewer.running = false;
        viewer.byteData = null;
    }

    public static synchronized void updateData(byte[] byteData, int viewerIndex) {
        for (int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            if (i != viewerIndex && viewer.running) {
                viewer.byteData = byteData;
            }
        }
    }

    public static synchronized byte[] updateData(int viewerIndex) {
        Viewer viewer = viewers.get(viewerIndex);
        byte[] byteData = viewer.byteData;
        viewer.byteData = null;
        return byteData;
    }

    public static void main(String[] args) throws Exception {
        serverImpl = new ServerImpl();
        LocateRegistry.createRegistry(Registry.REGISTRY_PORT).rebind("Server", serverImpl);
        System.out.println("Server ready on port " + Registry.REGISTRY_PORT);
    }

}
