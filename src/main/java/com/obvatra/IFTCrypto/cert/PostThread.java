/*
 * Runs one POST on its own thread with the wrapper's shared client, context and cookies, and
 * reports the decoded body through a one-element array the caller supplies. postInBackground
 * creates it and reads re[0] after a fixed wait. Any failure sets re[0] to null.
 */
package com.obvatra.IFTCrypto.cert;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

class PostThread extends Thread
{
    final String url;
    final String body;
    final String headers;
    /**
     * Shared with the caller; only index 0 is written.
     */
    final String[] re;
    final HttpClientWrapper wrapper;
     PostThread(HttpClientWrapper wrapper, String url, String body, String headers, String[] result)
    {
        super();
        this.wrapper = wrapper;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.re = result;

    }
    @Override
    public void run() {

        try {
            HttpPost httpPost = new HttpPost(
                    url);
            // The body is always encoded as UTF-8 here.
            String charset = "utf-8";




            try {
                httpPost.setURI(new URI(url));
            } catch (URISyntaxException e1) {
            }
            StringEntity entity;


            entity = new StringEntity(body, charset);


            httpPost.setEntity(entity);


            // No line is skipped here: a line without a colon becomes a header whose name and
            // value are the whole line, and an empty header string adds one header with an empty
            // name and value.
            String[] hs = headers.split("\r\n");
            for (int i = 0; i < hs.length; i++) {
                String[] info = hs[i].split(":");

                String key = info[0];
                String value = hs[i].substring(hs[i].indexOf(":") + 1).trim();
                httpPost.addHeader(key, value);


            }
            if (!this.wrapper.cookieHeader().equals("")) {
                httpPost.addHeader("Cookie", wrapper.cookieHeader());
            }

            try {
                // This changes the shared client's params, so it affects the wrapper's other
                // requests as well.
                this.wrapper.httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects",true);
                HttpResponse response = FirebasePerfHttpClient.execute(this.wrapper.httpClient, httpPost,  this.wrapper.httpContext);

                // The charset is chosen the same way as in the wrapper's get.
                String _charset = this.wrapper.getContentCharset(response.getAllHeaders());
                // re[0] holds the body on success. Any exception is caught by the outer catch,
                // which sets it to null.
                this.re[0] = EntityUtils.toString(response.getEntity(), _charset);
            } catch (IOException ex) {
                throw ex;
            }



        } catch (Exception e) {
            this.re[0] = null;
        }
    }

}
