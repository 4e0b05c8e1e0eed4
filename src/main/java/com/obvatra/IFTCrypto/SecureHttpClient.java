package com.obvatra.IFTCrypto;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SecureHttpClient {

    private static SecureHttpClient instance = null;
    private String cookieHeader(List<Cookie> cookies) {
        return "";
    }
    public SecureHttpClient(ClearableCookieJar cookieJar) {
        client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .build();
    }

    public static SecureHttpClient getInstance(ClearableCookieJar cookieJar) {
        synchronized (SecureHttpClient.class) {
            if (instance == null) {
                instance = new SecureHttpClient(cookieJar);
            }
            return instance;
        }
    }

    public void release() {
    }
    private OkHttpClient client;
    private KeyStore createEmptyKeyStore(char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            /* Loading an empty key store is not expected to throw I/O exceptions. */
            throw new AssertionError(e);
        }
    }

    /** A trust manager that trusts only the certificates read from {@code pemIn}. */
    private X509TrustManager createTrustManager(InputStream pemIn)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(pemIn);

        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        char[] password = "password".toCharArray();

        KeyStore keyStore = createEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    public static SecureHttpClient newInstance(ClearableCookieJar cookieJar) {
        return new SecureHttpClient(cookieJar);
    }


    private InputStream certificateStream() {

        Buffer certificate = new Buffer();

        certificate.writeUtf8("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");


        certificate.writeUtf8("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");

        return certificate.inputStream();
    }



    public String post2(String  urlstr, String params, String charset, String headers) {

        Headers.Builder mheaders = new Headers.Builder();

        String[] arrayheader = headers.split("\r\n");
        for (int i = 0; i < arrayheader.length; i++) {
            String[] hv = arrayheader[i].split(":");
            if (hv.length >= 2) {
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") +1 ,arrayheader[i].length());
                mheaders.add(hv[0], val.trim());

            }
        }
        Headers headers2Get = mheaders.build();

        RequestBody body = RequestBody.create(null,params);

        Request request = new Request.Builder()
                .url(urlstr)
                .headers(headers2Get)
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();

            return response.body().string();
        }catch (IOException ioe)
        {
            return "OPEN_URL_ERROR:"+ioe.getMessage();
        }

    }

    public String[] postWithHeaders(String  urlstr, String params, String charset, String headers) {

        Headers.Builder mheaders = new Headers.Builder();

        String[] arrayheader = headers.split("\r\n");
        for (int i = 0; i < arrayheader.length; i++) {
            String[] hv = arrayheader[i].split(":");
            if (hv.length >= 2) {
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") +1 ,arrayheader[i].length());
                mheaders.add(hv[0], val.trim());
            }
        }
        Headers headers2Get = mheaders.build();

        RequestBody body = RequestBody.create(null,params);

        Request request = new Request.Builder()
                .url(urlstr)
                .headers(headers2Get)
                .post(body)
                .build();

        String[] parts = new String [2];

        try {
            Response response = client.newCall(request).execute();

            parts[0] = response.body().string();
            String hdrs = "";

            Headers rheaders = response.headers();
            for (int i = 0; i < rheaders.size(); i++) {
                hdrs = hdrs + rheaders.name(i) + ":" + rheaders.value(i) + "\r\n";
            }

            parts[1] = hdrs;
            return parts;
        }catch (IOException ioe)
        {
            ioe.printStackTrace();
            parts[1] = "OPEN_URL_ERROR:" + ioe.getMessage();
            return parts;
        }

    }



    public String get(String  urlstr, String params, String charset, String headers) {

        Headers.Builder mheaders = new Headers.Builder();

        String[] arrayheader = headers.split("\r\n");
        for (int i = 0; i < arrayheader.length; i++) {
            String[] hv = arrayheader[i].split(":");
            if (hv.length >= 2) {
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") +1 ,arrayheader[i].length());
                mheaders.add(hv[0], val.trim());

            }
        }
        Headers headers2Get = mheaders.build();

        Request request = new Request.Builder()
                .url(urlstr)
                .headers(headers2Get)
                .build();

        try {
            Response response = client.newCall(request).execute();

            return response.body().string();
        }catch (IOException ioe)
        {
            ioe.printStackTrace();
            return "OPEN_URL_ERROR:" + ioe.getMessage();
        }

    }

    public String[] getWithHeaders(String  urlstr, String params, String charset, String headers) {

        Headers.Builder mheaders = new Headers.Builder();

        String[] arrayheader = headers.split("\r\n");
        for (int i = 0; i < arrayheader.length; i++) {
            String[] hv = arrayheader[i].split(":");
            if (hv.length >= 2) {
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") +1 ,arrayheader[i].length());
                mheaders.add(hv[0], val.trim());

            }
        }
        Headers headers2Get = mheaders.build();

        Request request = new Request.Builder()
                .url(urlstr)
                .headers(headers2Get)
                .build();

        String[] parts = new String [2];

        try {
            Response response = client.newCall(request).execute();

            parts[0] = response.body().string();
            String hdrs = "";

            Headers rheaders = response.headers();
            for (int i = 0; i < rheaders.size(); i++) {
                hdrs = hdrs + rheaders.name(i) + ":" + rheaders.value(i) + "\r\n";
            }

            parts[1] = hdrs;
            return parts;
        }catch (IOException ioe)
        {
            ioe.printStackTrace();
            parts[1] = "OPEN_URL_ERROR:" + ioe.getMessage();
            return parts;
        }

    }

    public byte[] getBytes2(String  urlstr, String params, String charset, String headers) {


        Request request = new Request.Builder()
                .url(urlstr)
                .build();

        try {

            Response res = client.newCall(request).execute();
            return res.body().bytes();
        }catch (IOException ioe)
        {
            ioe.printStackTrace();
            String errmsg = "OPEN URL ERROR:" + ioe.getMessage();
            return errmsg.getBytes();
        }

    }

    public byte[] requestBytes(String  urlstr, String params, String charset, String headers) {
        return getBytes2(urlstr, params, charset, headers);
    }

    public byte[] postBytes(String  urlstr, String params, String charset, String headers) {

        Headers.Builder mheaders = new Headers.Builder();


        String[] arrayheader = headers.split("\r\n");
        for (int i = 0; i < arrayheader.length; i++) {
            String[] hv = arrayheader[i].split(":");
            if (hv.length >= 2) {
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") +1 ,arrayheader[i].length());
                mheaders.add(hv[0], val.trim());

            }
        }
        Headers headers2Get = mheaders.build();

        RequestBody body = RequestBody.create(null,params);

        Request request = new Request.Builder()
                .url(urlstr)
                .headers(headers2Get)
                .post(body)
                .build();

        try {
            Response res = client.newCall(request).execute();
            return res.body().bytes();
        }catch (IOException ioe)
        {
            ioe.printStackTrace();
            String errmsg = "OPEN URL ERROR:" + ioe.getMessage();
            return errmsg.getBytes();
        }

    }

}
