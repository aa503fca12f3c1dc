package quatevel.server.rmi;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface that the viewers call on the server.
 */
public interface ServerInterface extends Remote {

    int startViewer(InetAddress inetAddress) throws RemoteException;

    void stopViewer(int viewerIndex) throws RemoteException;

    void updateData(byte[] byteData, int viewerIndex) throws RemoteException;

    byte[] updateData(int viewerIndex) throws RemoteException;

}
