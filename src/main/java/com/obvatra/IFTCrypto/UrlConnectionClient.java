package com.obvatra.IFTCrypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlConnectionClient {

    int timeoutMillis = 50000;
    public UrlConnectionClient(Context context) {
        this.context = context;
    }

    public void setTimeoutMillis(int value) {
        this.timeoutMillis = value;
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    Context context;
    public String post(String  urlstr, String params, String method, String headers) {
        HttpURLConnection conn = null;
        try {

            URL url = new URL(urlstr);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            //connect
            conn.setRequestMethod("POST");

            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);

            //Request header.
            String[] arrayheader = headers.split("\r\n");
        for (int i = 0; i < arrayheader.length; i++) {
            String[] hv = arrayheader[i].split(":");
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") +1 ,arrayheader[i].length());
                    conn.setRequestProperty(hv[0], val.trim());
        }

            conn.setRequestProperty("Content-Length",Integer.toString(params.getBytes().length));
            conn.setRequestProperty("Content-Language", "ko-KR");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            //request
            DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
            dos.write(params.getBytes("UTF-8"));

            dos.flush();
            dos.close();

            //response
            InputStream is = conn.getInputStream();
            StringBuffer b = new StringBuffer();
            BufferedReader responsereader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = responsereader.readLine()) != null)
            {
                b.append(line).append('\r');
            }
            responsereader.close();

            return b.toString();

        }catch(Exception e){
            return "OPEN_URL_ERROR:"+e.getMessage();
        }
        finally{
            if(conn != null){
                //Let's disconnect.
                conn.disconnect();
            }
        }
    }

    public String get(String  urlstr, String params, String method, String headers) {
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(urlstr);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setRequestMethod("GET");

            String[] arrayheader = headers.split("\r\n");
            for (int i = 0; i < arrayheader.length; i++) {
                String[] hv = arrayheader[i].split(":");
                String val = arrayheader[i].substring(arrayheader[i].indexOf(":") + 1 ,arrayheader[i].length());
                conn.setRequestProperty(hv[0],val.trim());
            }

            conn.setRequestProperty("Content-Language", "ko-KR");
            conn.setUseCaches(false);

            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);

            // No request body: opening an output stream would turn the GET into a POST.
            conn.setDoInput(true);

            //response
            InputStream is = conn.getInputStream();

            StringBuffer b = new StringBuffer();

            BufferedReader responsereader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = responsereader.readLine()) != null)
            {
                b.append(line).append('\r');
            }
            responsereader.close();
            return b.toString();

        }catch(Exception e)
        {
            return "E";
        } finally{
            if(conn != null){
                //Let's disconnect.
                conn.disconnect();
            }
        }
    }

}
