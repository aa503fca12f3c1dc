/*
 * Exports a remote object over RMI whose four methods each forward their arguments to a static
 * method of Server and return its result. The object keeps no state of its own, so any per-viewer
 * state lives behind those static calls.
 */
package quatevel.server.rmi;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The delegate that exports the server object class via rmi/jrmp.
 */
public class ServerImpl extends UnicastRemoteObject implements ServerInterface {

    /**
     * The body is empty, but the implicit UnicastRemoteObject constructor exports this object as
     * soon as it is built.
     */
    public ServerImpl() throws RemoteException {
    }

    @Override
    public int startViewer(InetAddress inetAddress) throws RemoteException {
        return Server.addViewer(inetAddress);
    }

    @Override
    public void stopViewer(int viewerIndex) throws RemoteException {
        Server.removeViewer(viewerIndex);
    }

    @Override
    public void updateData(byte[] byteData, int viewerIndex) {
        Server.updateData(byteData, viewerIndex);
    }

    @Override
    public byte[] updateData(int viewerIndex) {
        return Server.updateData(viewerIndex);
    }

}
