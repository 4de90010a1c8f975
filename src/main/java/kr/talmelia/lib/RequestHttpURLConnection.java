/*
 * Sends synchronous HTTP requests with form-encoded parameters and returns the response body as a
 * string. The get and post overloads all delegate to request, where an empty authorization string
 * means no Authorization header is sent. request builds the encoded parameter string first, then
 * opens the connection. It puts the parameters in the query for GET or in the body otherwise, and
 * reads the body only for a 200 status. Any other status, a malformed URL or an I/O error gives
 * null.
 */
package kr.talmelia.lib;

import android.content.ContentValues;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

public class RequestHttpURLConnection {
    public String get(String _url, ContentValues _params) {
        // Passing "" makes request skip the Authorization header.
        return request("GET", _url, _params, "");
    }

    public String get(String _url, ContentValues _params, String authorization) {
        return request("GET", _url, _params, authorization);
    }

    public String post(String _url, ContentValues _params) {
        return request("POST", _url, _params, "");
    }

    /**
     * Params are joined as key=value separated by "&", for example {a=1, b=2} gives "a=1&b=2";
     * keys and toString() values are percent-encoded as UTF-8. A GET sends them as the URL's query,
     * a POST as its body. A null params map sends no query and an empty body.
     */
    public String request(String _method, String _url, ContentValues _params, String authorization) {
        StringBuffer postData = new StringBuffer();
        if (_params == null) {
            postData.append("");
        } else {
            // bFirst is 0 until the first pair is written and only becomes 1 when a second pair
            // can follow; e.g. {a=1, b=2} writes "a=1", sets the flag, then writes "&b=2".
            int bFirst = 0;
            Iterator<Map.Entry<String, Object>> iterator = _params.valueSet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> params = iterator.next();
                String key = params.getKey();
                // A null value throws NullPointerException here, before the try below, so it
                // escapes request.
                String data = params.getValue().toString();

                if (bFirst != 0) {
                    postData.append("&"); // 2번째부터 앞에 &를 붙임
                }

                // Uri.encode escapes "&", "=" and spaces, so a key or value containing them stays
                // one pair.
                postData.append(Uri.encode(key));
                postData.append("=");
                postData.append(Uri.encode(data));

                if (bFirst == 0) {
                    if (_params.size() >= 2) {
                        bFirst = 1; // 1번만 실행
                    }
                }
            }
        }

        HttpURLConnection conn = null;
        try {
            boolean isGet = "GET".equals(_method);
            URL url = new URL(isGet && postData.length() > 0 ? _url + "?" + postData : _url);
            conn = (HttpURLConnection) url.openConnection();
            // Exceeding either timeout throws SocketTimeoutException, an IOException, so request
            // returns null.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod(_method);
            conn.setDoOutput(!isGet);
            conn.setDoInput(true);
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if(!"".equals(authorization)) {
                // The string's default-charset bytes are Base64-encoded; e.g. "u:p" becomes "Basic
                // dTpw".
                String basicAuthorization = "Basic " + new String(Base64.getEncoder().encode(authorization.getBytes()));
                conn.setRequestProperty("Authorization", basicAuthorization);
            }

            // write: only a POST has a body; writing one would turn a GET into a POST
            if (!isGet) {
                // The body is pure ASCII after Uri.encode, so the writer's default charset does
                // not change its bytes.
                PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
                pw.write(postData.toString());
                pw.flush();
                pw.close();
            }

            // read
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuffer response = new StringBuffer();
                String line;
                // readLine drops line terminators, so a multi-line body comes back joined without
                // newlines.
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }

                return response.toString();
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // conn is null only if building the URL or opening the connection failed; otherwise it
            // is released on every exit from the try.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
