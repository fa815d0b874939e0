/*
 * Posts one text body to a URL and reads the whole reply as a UTF-8 string, blocking the calling
 * thread while it does so. Any IOException is logged and turned into null, so callers test for
 * null instead of catching. That includes a bad URL, a timeout, or an HTTP error status that makes
 * getInputStream throw.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Talks to the payment platform server over HTTP. */
public class NetworkManager {
    private Context context;

    public NetworkManager(Context context) {
        this.context = context;
    }

    /** POSTs the body to the url and returns the answer's body, or null when the exchange fails. */
    public String SendAndWaitResponse(String body, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Both values are milliseconds. The read timeout applies to each blocking read, not to
            // the whole reply.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read blocks until at least one byte arrives and gives -1 only at end of stream, so
            // the loop stops only when the reply is complete.
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after all bytes are gathered keeps a multi-byte UTF-8 character intact
            // when it straddles two 1024-byte reads.
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Log.d("network", e.toString());
            return null;
        } finally {
            // Runs after success and failure alike. conn is still null only when the URL could not
            // be parsed or opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
