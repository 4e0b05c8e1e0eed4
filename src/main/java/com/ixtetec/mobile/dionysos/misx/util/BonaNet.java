/*
 * Sends one HTTP POST, writing the body and reading the reply in the given charset. Each
 * headerParam row adds a header, with index 0 as the name and index 1 as the value. The connection
 * is wrapped by Firebase Performance monitoring. Reply lines are joined without line breaks and
 * also printed to standard output. On an I/O error the trace is printed and whatever was read so
 * far, possibly "", is returned.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.ixtetec.mobile.dionysos.misx.Config;

public class BonaNet {

    public static String requestPostUrl(String inputURL, String stringParam, String enc, String[][] headerParam) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        URL url;
        HttpURLConnection connection = null;
        OutputStreamWriter wr = null;
        BufferedReader in = null;

        try {
            url = new URL(inputURL);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            if (headerParam != null) {
                for (int i = 0; i < headerParam.length; i++) {
                    connection.addRequestProperty(headerParam[i][0], headerParam[i][1]);
                }
            }

            connection.setConnectTimeout(Config.httpRequestTimeOut);
            // Asking for output makes HttpURLConnection send the request as POST.
            connection.setDoOutput(true);

            wr = new OutputStreamWriter(connection.getOutputStream(), enc);

            wr.write(stringParam);
            wr.flush();

            Log.d("sf", "wr.getEncoding() : " + wr.getEncoding());
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), enc));

            String line;

            // readLine drops line endings, so a reply of "a\nb" is returned as "ab".
            while ((line = in.readLine()) != null) {
                result.append(line);

                String temp = new String(line.getBytes());

                System.out.println(temp.trim());
            }
            System.out.println();
            in.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new String(result.toString().getBytes());
    }
}
