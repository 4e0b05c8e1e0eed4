/*
 * Fetches the version string shown on an app's public store listing, in two independent ways.
 * getMarketVersion parses the details page with Jsoup and reads a labelled field.
 * getMarketVersionFast downloads the raw HTML over an instrumented HttpURLConnection and slices
 * the text after a fixed marker. Both return null when the page cannot be read or the value is not
 * found, so callers must handle null.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixtetec.mobile.dionysos.misx.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MarketVersionChecker {

    /**
     * Scans each element matched by the selector, and when its first child reads exactly "Current
     * Version" returns the second child's text. A network or parse IOException is printed and
     * gives null.
     */
    public static String getMarketVersion(String packageName){

        Log.d("받은 값", packageName);
            try {
                Document doc = Jsoup.connect(Config.host("https://play.google.com/store/apps/details?id=")+packageName).get();
                Elements elements = doc.select(".hAyfc");
                for(Element e: elements){
                    String s = e.child(0).text();
                    if(s.equals("Current Version")){
                        return e.child(1).text();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the page only on HTTP 200, with a five-second connect timeout and no caching. The
     * version is the text after the softwareVersion marker, taken from a 100-character window, cut
     * at the next '<' and trimmed. Any exception yields null.
     */
    public static String getMarketVersionFast(String packageName){
        String newVersion = null;
        try {
            URL url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
            HttpURLConnection c = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            if (c == null) {
                return null;
            } else {
                c.setConnectTimeout(5000);
                c.setUseCaches(false);
                c.setDoOutput(false);

                // Get the response
                BufferedReader rd = null;
                StringBuilder sb = null;
                String line = null;
                try {
                if (c.getResponseCode() == 200) // 성공
                {
                    rd = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    sb = new StringBuilder();
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();

                    String htmlString = sb.toString();
                    String tag = "softwareVersion\">";
                    int index = htmlString.indexOf(tag);
                    if (index != -1) {
                        // String에서 버전만 추출
                        htmlString = htmlString.substring(index + tag.length(), index + 100 + tag.length());
                        int end = htmlString.indexOf("<");
                        newVersion = htmlString.substring(0, end).trim();
                    }
                }
                } finally {
                    // Runs whether or not reading succeeded, so the connection is released even
                    // when the response code is not 200.
                    if (rd != null) rd.close();
                    c.disconnect();
                }
                return newVersion;
            }

        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
