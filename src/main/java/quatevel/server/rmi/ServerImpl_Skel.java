/*
 * Implements the server-side skeleton for the older JRMP call protocol. It turns an incoming
 * RemoteCall into a call on one of the four ServerImpl methods. dispatch first settles the
 * operation number, either from an explicit index checked against the interface hash or from a
 * per-method hash. It then reads the arguments from the call's input stream, releases that stream,
 * invokes the server method and writes any result to the result stream. The operation order and
 * the read and write order of every argument must match ServerImpl_Stub exactly, or calls land on
 * the wrong method or misread their data.
 */
package quatevel.server.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class ServerImpl_Skel
    implements Skeleton
{
    /**
     * The position in this array is the operation number: indices 0 to 3 match the switch cases
     * below and the indices ServerImpl_Stub passes to newCall. "byte updateData(int)[]" is the
     * legal Java form of a method returning byte[] with the brackets after the parameters.
     */
    private static final Operation operations[] = {
        new Operation("int startViewer(java.net.InetAddress)"),
        new Operation("void stopViewer(int)"),
        new Operation("byte updateData(int)[]"),
        new Operation("void updateData(byte[], int)")
    };
    
    /**
     * The same value is in ServerImpl_Stub. It is only checked when the caller names the operation
     * by index.
     */
    private static final long interfaceHash = -6614634095900589442L;
    
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller identified the method by its hash instead of by index.
        // Each known hash is mapped to the index used in the switch, and an unknown hash is
        // rejected.
        if (opnum < 0) {
            if (hash == -3792730773678469936L) {
                opnum = 0;
            } else
            if (hash == -7941937575771287459L) {
                opnum = 1;
            } else
            if (hash == -5884454744720068757L) {
                opnum = 2;
            } else
            if (hash == -6318364067547624657L) {
                opnum = 3;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // The index path is only trusted when the caller was built against the same interface,
            // so a differing hash stops the call before any argument is read.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }
        // The cast throws ClassCastException if the exported object is not a ServerImpl.
        ServerImpl server = (ServerImpl)obj;
        switch(opnum) {
            case 0: // int startViewer(InetAddress)
              {
                
                InetAddress inetAddress; 
                try {
                    ObjectInput ins = call.getInputStream();
                    inetAddress = (InetAddress) ins.readObject();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } 
                catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } 
                finally {
                    // The release happens in finally so the argument stream is freed whether or
                    // not unmarshalling succeeds, and before the server method runs.
                    call.releaseInputStream();
                }
                // Any exception from the server method propagates out of dispatch, since dispatch
                // declares throws Exception, and no result stream is opened.
                int viewerIndex = server.startViewer(inetAddress);
                try {
                    // Passing true marks the reply as a normal return, not an exception.
                    ObjectOutput outs = call.getResultStream(true);
                    outs.writeInt(viewerIndex);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return", e);
                } 
                break;
            }
            case 1: // void stopViewer(int)
              {
                int viewerIndex; 
                try {
                    ObjectInput ins = call.getInputStream();
                    viewerIndex = ins.readInt();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } 
                finally {
                    call.releaseInputStream();
                }
                server.stopViewer(viewerIndex);
                try {
                    // Even a void method opens the result stream, so the caller receives a
                    // normal-return reply with no payload.
                    call.getResultStream(true);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return", e);
                } 
                break;
            }
            case 2: // byte updateData(int)[]
              {
                int viewerIndex; 
                try {
                    ObjectInput ins = call.getInputStream();
                    viewerIndex = ins.readInt();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } 
                finally {
                    call.releaseInputStream();
                }
                byte[] byteData = server.updateData(viewerIndex);
                try {
                    ObjectOutput outs = call.getResultStream(true);
                    outs.writeObject(byteData);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return", e);
                } 
                break;
            }
            case 3: // void updateData(byte[], int)
              {
                byte[] byteData; 
                int viewerIndex; 
                try {
                    ObjectInput ins = call.getInputStream();
                    // The array is read as an object first and the int second, mirroring the write
                    // order in ServerImpl_Stub.updateData(byte[], int).
                    byteData = (byte[]) ins.readObject();
                    viewerIndex = ins.readInt();
                } 
                catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.updateData(byteData, viewerIndex);
                try {
                    call.getResultStream(true);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return", e);
                } 
                break;
            }
            default: 
                // This is reached only with an explicit opnum above 3, because the hash path only
                // yields 0 to 3.
                throw new UnmarshalException("invalid method number");
        }
       
    }

    public Operation[] getOperations() {
        // A copy is returned so callers cannot alter the shared static table.
        return operations.clone();
    }
    
    
}
