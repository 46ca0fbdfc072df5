/*
 * Builds a GET URL for an order page under BASE_URL with the URL-encoded product and user ids, and
 * returns the response body as trimmed UTF-8 text. A non-200 status, a timeout or any other I/O
 * error surfaces as IOException, which AliPay and WeixinPay turn into onFail.
 */
package com.en998.payment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The site prepares each order for the pay SDKs; its page answers with the order in the body.
 */
final class SiteOrder {

    private static final String BASE_URL = "https://www.sentence-site.example/appusers/";

    private SiteOrder() {
    }

    /** Blocks on the network: call it off the UI thread. */
    static String fetch(String page, PayData data) throws IOException {
        URL url = new URL(BASE_URL + page + "?productid=" + URLEncoder.encode(data.productId, "UTF-8")
                + "&userid=" + URLEncoder.encode(data.UserId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect and the read each give up after 15 seconds with an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + page);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            // Trimming drops surrounding whitespace such as a trailing newline, which would
            // otherwise be passed on as part of the order.
            return body.toString("UTF-8").trim();
        } finally {
            connection.disconnect();
        }
    }
}
