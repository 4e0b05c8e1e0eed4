/*
 * Creates one process-wide DefaultHttpClient on the first call and returns the same instance
 * afterwards; synchronization keeps two threads from building it at once.
 */
package com.obvatra.IFTCrypto.cert;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpClientHolder 
{ 
    private static DefaultHttpClient client= null;
 
    public static synchronized DefaultHttpClient getClient()
    {
        if(client != null)
            return client;
        client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams(); 
        // A plain client is built only to borrow its params and scheme registry for the client
        // that uses the thread-safe connection manager.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params); 
        return client;
    } 
}
