package com.obvatra.IFTCrypto.cert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Collects a response body in memory: readFrom copies the stream to its end, toByteArray gives the
 * bytes read so far, close is ByteArrayOutputStream's (nothing to release).
 */
public class ResponseReader extends ByteArrayOutputStream {

    public void readFrom(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        int count;
        while ((count = in.read(buf)) != -1) {
            write(buf, 0, count);
        }
    }
}
