/*
 * Sends HTTP GET and POST requests through one Apache DefaultHttpClient, and returns the response
 * as text, as text plus a header dump, or as raw bytes. Every request method follows the same
 * path: build the request, turn a caller-supplied header string into request headers, execute
 * through FirebasePerfHttpClient with the shared httpContext, then decode the entity. post,
 * postUtf8 and postWithHeaders also send the manual cookies map as one Cookie header. The context
 * holds a BasicCookieStore, so cookies set by responses carry over to later calls on the same
 * instance. getInstance returns one shared instance, while newInstance builds an independent one
 * with its own cookies and context.
 */
package com.obvatra.IFTCrypto.cert;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientWrapper {

    /**
     * Shared instance for getInstance; it is created on the first call and then kept.
     */
    private static HttpClientWrapper instance;
    DefaultHttpClient httpClient;
    /**
     * Cookies set by the caller, sent as a single Cookie header built by cookieHeader; kept apart
     * from cookieStore, which the client fills from responses.
     */
    public HashMap<String, String> cookies = new HashMap<String, String>();
    /**
     * Passed to every execute call, including PostThread's, so all requests of this instance see
     * the same cookie store.
     */
    HttpContext httpContext = new BasicHttpContext();
    private CookieStore cookieStore = new BasicCookieStore();

    /**
     * timeout is in milliseconds and sets both the connect limit and the socket read limit; -1
     * keeps the library defaults.
     */
    public HttpClientWrapper(int timeout) {
        // Binding the store into the context is what lets cookies from one response be sent on
        // later requests.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, this.cookieStore);
        // The library's default SSL factory, so HTTPS uses its default trust and host-name
        // settings.
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

        DefaultHttpClient paramsClient  = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        //注册HTTP和HTTPS协议

        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", sf, 443));

        // A thread-safe manager lets one client serve several threads at once, as happens when
        // PostThread runs beside other calls.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(paramsClient.getParams(), registry);
        // The same params object is handed to the client built below, so settings made here after
        // the manager exists still apply; paramsClient itself never sends a request.
        paramsClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

        HttpParams p = paramsClient.getParams();

        // Example: a timeout of 5000 gives a 5-second connect limit and a 5-second read limit; -1
        // skips both lines.
        if(timeout!=-1)
        {
            HttpConnectionParams.setConnectionTimeout(p, timeout);
            HttpConnectionParams.setSoTimeout(p, timeout);
        }

        httpClient =    new DefaultHttpClient(manager, paramsClient.getParams());

    }

    /**
     * The timeout only counts on the first call; later calls return the existing instance whatever
     * timeout they pass.
     */
    public static HttpClientWrapper getInstance(int timeout)
    {

        // Locking on the class stops two threads that call at the same moment from both creating
        // an instance.
        synchronized(HttpClientWrapper.class){
            if(instance==null)
                instance = new HttpClientWrapper(timeout);
        }
        return instance;
    }

    public static HttpClientWrapper newInstance(int timeout)
    {
        return new HttpClientWrapper(timeout);
    }

    /**
     * Builds "name=value;" for each entry in the map's iteration order, e.g. {a=1} gives "a=1;".
     * An empty map gives an empty string, which callers read as no Cookie header.
     */
    final String cookieHeader()
    {
        String retStr = "";
        for (Map.Entry<String, String> e : cookies.entrySet()) {

            retStr+=e.getKey()+"="+e.getValue()+";";
        }
        return retStr;

    }

    // Starts the request on a background thread, waits one second and returns whatever response has arrived by then.
    public String postInBackground(String url, String content, String contentEncoding, String headers) throws InterruptedException
    {

        // A one-element array lets the thread write its result where this method can read it after
        // the sleep; if the thread has not written yet, the empty string is returned.
        final String[] ret = {""};
        PostThread thread = new PostThread(this,url, content, headers, ret);
        thread.start();
        Thread.sleep(1000);
        return ret[0];
    }

    /**
     * Returns the value of the first header whose name matches, else "UTF-8"; callers use the
     * result as the charset for decoding response bodies.
     */
    public String getContentCharset(Header[] headers)
    {
        final int partCount = headers.length;
        for (int i = 0; i < partCount; i++) {
            Header part = headers[i];
            if(part.getName().equals("Content-type:text/json"))
                return part.getValue();
        }

        return "UTF-8";
    }

    /**
     * Returns the shared context, so callers reach the same cookie store that the requests use.
     */
    public BasicHttpContext getHttpContext()
    {

        return (BasicHttpContext) httpContext;
    }

    /**
     * Replaces any earlier value for the same name; it is sent on the next request that adds the
     * Cookie header.
     */
    public void setCookie(String name, String value)
    {
        this.cookies.put(name, value);
    }

    @SneakyThrows
    public String post(String url, String postDataStr, String charset, String headers) {
        String ret;
        HttpPost httpPost = new HttpPost(
                url);

        try {
            httpPost.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }
        // An empty or "undefined" charset falls back to utf-8 for encoding the request body.
        if("".equals(charset)||"undefined".equals(charset))
            charset = "utf-8";
        StringEntity entity;


        entity = new StringEntity(postDataStr, charset);


        httpPost.setEntity(entity);
        // Headers come as CRLF-separated "Name: value" lines. The value is everything after the
        // first colon, trimmed, so "Host: a:8080" gives name "Host" and value "a:8080". A line
        // with no colon, or with nothing after it, splits into one part and is skipped.
        String[] hs = headers.split("\r\n");
        for (int i = 0; i < hs.length; i++) {
            String[] info = hs[i].split(":");
            if(info.length<2) continue;
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpPost.addHeader(key, value);

        }

        // The header is built a second time when it is added; both calls read the same map.
        if(!this.cookieHeader().equals(""))
        {
            httpPost.addHeader("Cookie", this.cookieHeader());
        }
        String Charset3 = "UTF-8";
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost, httpContext);

        StatusLine statusLine = response.getStatusLine();
        // Both branches take the charset from the response headers, so the status code does not
        // change how the body is decoded, and non-200 bodies are returned the same way.
        Charset3 = statusLine.getStatusCode()==HttpStatus.SC_OK?getContentCharset(response.getAllHeaders()):getContentCharset(response.getAllHeaders());

        ret = EntityUtils.toString(response.getEntity(), Charset3);

        return ret;


    }
    /**
     * Returns the first Transfer-Encoding value, or "UTF-8" when there is none.
     */
    public String getTransferEncoding(Header[] headers)
    {
        final int partCount = headers.length;
        for (int i = 0; i < partCount; i++) {
            Header part = headers[i];
            if(part.getName().equals("Transfer-Encoding"))
                return part.getValue();
        }

        return "UTF-8";
    }
    public void reset()
    {
    }
    @SneakyThrows
    public String postUtf8(String url, String postDataStr, String charset, String headers) {
        String ret;
        HttpPost httpPost = new HttpPost(
                url);

        try {
            httpPost.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }
        if("".equals(charset)||"undefined".equals(charset))
            charset = "utf-8";
        StringEntity entity;


        entity = new StringEntity(postDataStr, charset);


        httpPost.setEntity(entity);
        String[] hs = headers.split("\r\n");
        for (int i = 0; i < hs.length; i++) {
            String[] info = hs[i].split(":");
            if(info.length<2) continue;
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpPost.addHeader(key, value);

        }

        if(!this.cookieHeader().equals(""))
        {
            httpPost.addHeader("Cookie", this.cookieHeader());
        }
        // Unlike post, the response is decoded as UTF-8 whatever its headers say.
        String Charset3 = "UTF-8";
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost, httpContext);

        StatusLine statusLine = response.getStatusLine();
        statusLine.getStatusCode();


        ret = EntityUtils.toString(response.getEntity(), Charset3);

        return ret;


    }
    @SneakyThrows
    public String get(String url, String postDataStr, String charset, String headers) throws IOException {
        String ret;
        HttpGet httpGet = new HttpGet(
                url);

        try {
            httpGet.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }
        if("".equals(charset)||"undefined".equals(charset))
        {
        }
        // Here header lines are split on "@" instead of CRLF, e.g. "A: 1@B: 2". No Cookie header
        // is built from the cookies map, though the context's cookie store still applies.
        String[] hs = headers.split("@");
        for (int i = 0; i < hs.length; i++) {
            String[] info = hs[i].split(":");
            if(info.length<2) continue;
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpGet.addHeader(key, value);

        }
        // The flag is set on the shared client params, so it stays on for every later request of
        // this instance and of PostThread.
        httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects",true);
        HttpResponse response = null;

        response = FirebasePerfHttpClient.execute(httpClient, httpGet, httpContext);

        // The charset comes from the response headers, as in post.
        ret = EntityUtils.toString(response.getEntity(), getContentCharset(response.getAllHeaders()));


        return ret;


    }
    @SneakyThrows
    public String[] postWithHeaders(String url, String postDataStr, String charset, String headers) {
        // ret[0] receives the decoded body and ret[1] the response headers.
        String ret[] = {"",""};
        String ret0 = "";
        HttpPost httpPost = new HttpPost(
                url);

        try {
            httpPost.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }


        StringEntity entity;

        try {
            if("".equals(charset)||"undefined".equals(charset))
                charset = "utf-8";
            // The charset argument encodes the request body and also decodes the response below.
            entity = new StringEntity(postDataStr, charset);
        } catch (UnsupportedCharsetException e) {
            throw e;
        }


        httpPost.setEntity(entity);
        String[] hs = headers.split("\r\n");
        for (int i = 0; i < hs.length; i++) {
            String[] info = hs[i].split(":");
            if(info.length<2) continue;
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpPost.addHeader(key, value);

        }

        if(!this.cookieHeader().equals(""))
        {
            httpPost.addHeader("Cookie", this.cookieHeader());
        }
        httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects",true);
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost, httpContext);




        // Each response header becomes a "Name:value\r\n" line in ret[1], in the order the
        // response gives them.
        final Header[] as = response.getAllHeaders();
        final int partCount = as.length;
        for (int i = 0; i < partCount; i++) {
            Header part = as[i];
            ret0+=part.getName()+":"+part.getValue()+"\r\n";
        }

        // The body is copied into memory in chunks of up to 1024 bytes until read returns -1, then
        // decoded as one string.
        byte[] _b = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream in = response.getEntity().getContent();
        int count = -1;
        while ((count = in.read(_b)) != -1) {
            baos.write(_b, 0, count);
        }
        ret[0] = baos.toString(charset);
        in.close();
        baos.close();  //关闭输出流

        ret[1] = ret0;
        return ret;


    }
    @SneakyThrows
    public String[] getWithHeaders(String url, String postDataStr, String charset, String headers) throws IOException {
        String ret[] = {"",""};
        String ret0 = "";
        HttpGet httpGet = new HttpGet(
                url);

        try {
            httpGet.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }
        // Here charset only decodes the response; no body is sent and no Cookie header is added.
        if("".equals(charset)||"undefined".equals(charset))
            charset = "utf-8";
        String[] hs = headers.split("\r\n");
        for (int i = 0; i < hs.length; i++) {
            String[] info = hs[i].split(":");
            if(info.length<2) continue;
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpGet.addHeader(key, value);

        }


        // Set on the shared params, as in get.
        httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects",true);
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpGet, httpContext);




        // Same header dump as postWithHeaders: one "Name:value\r\n" line per header.
        final Header[] as = response.getAllHeaders();
        final int partCount = as.length;
        for (int i = 0; i < partCount; i++) {
            Header part = as[i];
            ret0+=part.getName()+":"+part.getValue()+"\r\n";
        }

        // The body is buffered whole, then decoded with the caller's charset or its utf-8
        // fallback.
        byte[] _b = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream in = response.getEntity().getContent();
        int count = -1;
        while ((count = in.read(_b)) != -1) {
            baos.write(_b, 0, count);
        }
        ret[0] = baos.toString(charset);
        in.close();
        baos.close();  //关闭输出流

        ret[1] = ret0;
        return ret;


    }
    /**
     * Returns the raw response body; no Cookie header from the cookies map is sent.
     */
    @SneakyThrows
    public byte[] postForBytes(String url, String postDataStr, String contentType, String headers) {
        byte[] ret = null;

        HttpPost httpPost = new HttpPost(
                url);

        try {
            httpPost.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }
        // contentType is passed to StringEntity as a charset name, not a MIME type; empty or
        // "undefined" becomes utf-8.
        if("".equals(contentType)||"undefined".equals(contentType))
            contentType = "utf-8";
        StringEntity entity;


        entity = new StringEntity(postDataStr, contentType);


        httpPost.setEntity(entity);
        String[] hs = headers.split("\r\n");
        // There is no colon check here: a line without ":" makes indexOf return -1, so the whole
        // line is both name and value. Empty lines are skipped.
        for (int i = 0; i < hs.length; i++) {
            if(hs[i].length()==0) continue;
            String[] info = hs[i].split(":");
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpPost.addHeader(key, value);

        }
        httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects",true);
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost, httpContext);

        // Read errors are passed on to the caller after the streams are closed.
        ResponseReader r= null;
        InputStream is = null;
        // Any read error is rethrown, and the finally block closes the reader and the stream
        // first, ignoring errors from close.
        try{
            is = response.getEntity().getContent();
            r= new ResponseReader();
            r.readFrom(is);

        }catch(Exception e){
            throw e;
        }finally{
            if(r != null)
                try{
                    r.close();
                }
                catch(Exception e)
                {

                }
            if(is != null)
                try{
                    is.close();}
                catch(Exception e)
                {

                }
        }

        // r is never null here: if getContent or readFrom throws, the exception has already left
        // the method.
        ret = r.toByteArray();
        return ret;
    }
    @SneakyThrows
    public byte[] getForBytes(String url, String postDataStr, String contentType, String headers) {
        byte[] ret = null;

        // Same flow as postForBytes without a request body.
        HttpGet httpGet = new HttpGet(
                url);

        try {
            httpGet.setURI(new URI(url));
        } catch (URISyntaxException e1) {
        }
        if("".equals(contentType)||"undefined".equals(contentType))
            ;


        // Same parsing as postForBytes: every line becomes a header, with or without a colon, and
        // empty lines are skipped.
        String[] hs = headers.split("\r\n");
        for (int i = 0; i < hs.length; i++) {
            if(hs[i].length()==0) continue;
            String[] info = hs[i].split(":");
            String key = info[0];
            String value = hs[i].substring(hs[i].indexOf(":")+1).trim();
            httpGet.addHeader(key, value);

        }
        // Set on the shared params, as in the other methods.
        httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects",true);
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpGet, httpContext);
        ResponseReader r= null;
        InputStream is = null;
        // As in postForBytes, errors are rethrown after both closes are attempted.
        try{
            is = response.getEntity().getContent();
            r= new ResponseReader();
            r.readFrom(is);

        }catch(Exception e){
            throw e;
        }finally{
            if(r != null)
                try{
                    r.close();
                }
                catch(Exception e)
                {

                }
            if(is != null)
                try{
                    is.close();
                }
                catch(Exception e)
                {

                }
        }

        // The reader is only reached after readFrom has returned, so r is set.
        ret = r.toByteArray();


        return ret;
    }

}
