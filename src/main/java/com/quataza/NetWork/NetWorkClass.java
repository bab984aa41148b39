/*
 * Blocking HTTP helper used by the screens' background tasks: it form-encodes parallel key and
 * value arrays, POSTs them to the given URL and returns the whole response body as text, which the
 * callers then parse as JSON on the main thread.
 */
package com.quataza.NetWork;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class NetWorkClass {

    /** Form POST of keys and values; the answer's body, or "" (which no JSON parsing accepts) on failure. */
    public static String netWordCalling(String url, String[] keys, String[] values) {
        try {
            StringBuilder form = new StringBuilder();
            // keys[i] pairs with values[i]; for example, keys {"a","b c"} with values {"1","x&y"}
            // give "a=1&b+c=x%26y".
            for (int i = 0; i < keys.length; i++) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keys[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(values[i], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // "\\A" matches only at the start of input, so a single next() returns the entire
            // body; an empty body gives "".
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String response = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
