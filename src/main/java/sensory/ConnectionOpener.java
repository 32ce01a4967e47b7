/*
 * Declares how to open a plain or a secure connection for a request through a given proxy.
 */
package sensory;

import java.net.Proxy;
import java.net.UnknownHostException;

public interface ConnectionOpener {

	public Connection openConnection(Proxy proxy, ConnectionRequest request) throws UnknownHostException;

	public Connection openSecureConnection(Proxy proxy, ConnectionRequest request) throws UnknownHostException;

}
