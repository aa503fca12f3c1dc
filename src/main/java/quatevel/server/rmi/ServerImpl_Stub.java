/*
 * Implements the client-side proxy for ServerInterface over RMI. The static initializer checks
 * once whether RemoteRef offers the four-argument invoke and caches the reflected interface
 * methods. Each remote method then either uses that invoke with the method's hash, or falls back
 * to the older newCall, write arguments, invoke, read result, done sequence. In the fallback, the
 * order of operations, arguments and results must match ServerImpl_Skel. RuntimeException and
 * RemoteException pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException because the methods declare only RemoteException.
 */
package quatevel.server.rmi;

import java.net.InetAddress;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ServerImpl_Stub
    extends RemoteStub
    implements ServerInterface, Remote
{
    /**
     * The index of each entry is the operation number passed to newCall in the fallback path, and
     * it must match the switch in ServerImpl_Skel.
     */
    private static final Operation[] operations = {
        new Operation("int startViewer(java.net.InetAddress)"), 
        new Operation("void stopViewer(int)"), 
        new Operation("byte updateData(int)[]"), 
        new Operation("void updateData(byte[], int)")
    };          

    /**
     * This hash is sent with every fallback call, and the skeleton refuses the call if its own
     * value differs.
     */
    private static final long interfaceHash = -6614634095900589442L;
    /**
     * A fixed value keeps serialized stubs compatible when the stub is passed between JVMs.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Set once during class initialization and read by every remote method to choose the call
     * path.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_startViewer_0;
    private static java.lang.reflect.Method $method_stopViewer_1;
    private static java.lang.reflect.Method $method_updateData_2;
    private static java.lang.reflect.Method $method_updateData_3;        
    
    static {
        // getMethod throws NoSuchMethodException when the method is absent. The same catch also
        // covers the ServerInterface lookups below, so if any of the five lookups fails, the flag
        // ends up false and every call uses the fallback.
        try {
            java.rmi.server.RemoteRef.class.getMethod("invoke", new java.lang.Class[] {
                java.rmi.Remote.class,
                java.lang.reflect.Method.class,
                java.lang.Object[].class, 
                long.class});
            useNewInvoke = true;
            $method_startViewer_0 = ServerInterface.class.getMethod("startViewer", new java.lang.Class[] {
                java.net.InetAddress.class});
            
            $method_stopViewer_1 = ServerInterface.class.getMethod("stopViewer", new java.lang.Class[] {
                Integer.TYPE});
            
            $method_updateData_2 = ServerInterface.class.getMethod("updateData", new java.lang.Class[] {
                Integer.TYPE});
            
            $method_updateData_3 = ServerInterface.class.getMethod("updateData", new java.lang.Class[] {
                byte[].class, Integer.TYPE});
        } catch (java.lang.NoSuchMethodException e) {
            useNewInvoke = false;             
        }   
    }
   
    
    public ServerImpl_Stub()
    {
        super();
    }

    /**
     * Every remote method sends its call through the ref supplied here.
     */
    public ServerImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }
    
    public int startViewer(InetAddress inetAddress)
        throws RemoteException
    {
        try {                        
            if(useNewInvoke)
            {
                // The hash must be the one ServerImpl_Skel maps to operation 0. The int result
                // arrives boxed as an Integer and is unboxed here.
                Object result = this.ref.invoke(this, $method_startViewer_0, new Object[]{inetAddress}, -3792730773678469936L);
                return ((Integer) result).intValue();
            } else {
                // Operation number 0 selects operations[0], the startViewer entry.
                RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
                try {
                    java.io.ObjectOutput outs = call.getOutputStream();
                    outs.writeObject(inetAddress);
                } 
                catch(java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                 // invoke sends the marshalled call and waits for the reply before the result is
                 // read.
                 this.ref.invoke(call);

                int viewerIndex;
                try {
                    java.io.ObjectInput ins = call.getInputStream();                
                    viewerIndex = ins.readInt();
                } 
                catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } 
                finally {
                    // done runs in finally so the call is released even when reading the result
                    // fails.
                    this.ref.done(call);
                }
                return viewerIndex;
            }
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
           throw e;
        } catch(Exception e) {
            // Only checked exceptions that are neither RemoteException nor runtime reach here, and
            // they are wrapped because the method may only throw RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public void stopViewer(int viewerIndex) throws RemoteException {
        try {
            if(useNewInvoke)
            {
                // The int argument is boxed, because this invoke takes its arguments as an Object
                // array.
                this.ref.invoke(this, $method_stopViewer_1, new Object[] { new Integer(viewerIndex)}, -7941937575771287459L);             
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);                
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeInt(viewerIndex);
                }
                catch(java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                // There is no result to read for a void method, so done follows invoke directly.
                this.ref.done(call);
            }
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
           throw e;
        }  catch(Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    public byte[] updateData(int viewerIndex) throws RemoteException {
        try {
            if(useNewInvoke)
            {
                Object result = this.ref.invoke(this, 
                                                $method_updateData_2, 
                                                new Object[]{new Integer(viewerIndex)}, 
                                                -5884454744720068757L);
                // The reply is the byte[] the server returned, handed back as the same array type.
                return ((byte[]) result);
            } else {                
                RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);
                try {
                    java.io.ObjectOutput outs = call.getOutputStream();
                    outs.writeInt(viewerIndex);
                }
                catch(java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                byte[] byteData;
                try {
                    java.io.ObjectInput ins = call.getInputStream();                
                    // Arrays travel as objects, so the result is read with readObject and cast, as
                    // the skeleton wrote it with writeObject.
                    byteData = (byte[]) ins.readObject();
                } 
                catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } 
                catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    this.ref.done(call);
                }
                return byteData;
            }
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
           throw e;
        }  catch(Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    
    public void updateData(byte[] byteData, int viewerIndex) throws RemoteException {
        try {
            if(useNewInvoke)
            {
                // The arguments go in declaration order, array first and boxed index second,
                // matching the Method cached for updateData(byte[], int).
                this.ref.invoke(this, 
                                $method_updateData_3, 
                                new Object[]{byteData, new Integer(viewerIndex)}, 
                                -6318364067547624657L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);
                try {
                    java.io.ObjectOutput outs = call.getOutputStream();
                    // The array is written before the int, in the order ServerImpl_Skel reads them
                    // in operation 3.
                    outs.writeObject(byteData);
                    outs.writeInt(viewerIndex);
                }
                catch(java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);                
            }
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
           throw e;
        }  catch(Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }        
    }
    
    
}
