/*
 * Fetches the daily exchange-rate document over HTTP and caches it in Prefs. fetchExchangeRates
 * builds the URL by appending today's date, and request performs the blocking call and returns the
 * body text. When the response carries a success flag, the raw JSON and its date are stored under
 * exchange_rate and exchange_rate_date for LifecycleTracker's once-a-day check.
 */
package we.studio.anchor;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRates {

    /**
     * Returns the body of a 200 response with its line breaks removed, or the HTTP status message
     * for any other code. Connection and I/O errors propagate to the caller.
     */
    public static String request(String httpUrl, String httpMethod, String param, String charSet) throws Exception {
        StringBuffer responseBuffer;
        System.out.println("url: " + httpUrl);
        URL url = new URL(httpUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestMethod(httpMethod);

        httpURLConnection.setRequestProperty("User-agent", "Mozilla/5.0 (Linux; Android 7.0; MI 5 Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        httpURLConnection.setRequestProperty("token", "YOUR_API_TOKEN");
        // Connect and read are each capped at 3 seconds, so a slow server fails quickly instead of
        // stalling the worker thread.
        httpURLConnection.setConnectTimeout(3000);
        httpURLConnection.setReadTimeout(3000);

        httpURLConnection.setDoInput(true); //打开输入流，以便从服务器获取数据
        httpURLConnection.setDoOutput(false);
        if ("POST".equals(httpMethod)) {
            httpURLConnection.setDoOutput(true);
        }
        httpURLConnection.setUseCaches(false);
        try {
            httpURLConnection.connect();
            // The body is written only when param is non-empty. GET callers pass null and skip
            // this step.
            if (!TextUtils.isEmpty(param)) {
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(param.getBytes());
                outputStream.flush();
                outputStream.close();
            }

            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName(charSet));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String tempLine;
                responseBuffer = new StringBuffer();
                try {
                    while ((tempLine = reader.readLine()) != null) {
                        responseBuffer.append(tempLine); //添加到缓冲区中
                    }
                } finally {
                    reader.close();
                }
                String result = responseBuffer.toString();
                System.out.println(result);
                return result;
            } else {
                System.out.println(" request fail ..." + httpURLConnection.getResponseCode());
                return httpURLConnection.getResponseMessage();
            }
        } finally {
            // Runs on both the success and error paths so the connection is released.
            httpURLConnection.disconnect();
        }
    }

    /**
     * Exceptions are printed and turned into a null return.
     */
    public static String getWithDate(String httpUrl) {
        try {
            return request(httpUrl + todayDate(), "GET", null, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale is. The date uses the
     * device's default time zone.
     */
    static String todayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(System.currentTimeMillis()));

    }

    static void fetchExchangeRates() {
        String json = getWithDate("http://api.rates.example:9090/v1/exchange_rate/date/");

        // NullPointerException is caught as well, because a response without a data array or a
        // first entry makes data or rate null.
        try {
            JSONObject object = new JSONObject(json);
            boolean success = object.optBoolean("success");
            if (success) {
                JSONArray data = object.optJSONArray("data");
                JSONObject rate = data.optJSONObject(0);
                String rateDate = rate.optString("date");
                // Both keys are replaced together. The stored date comes from the server's first
                // entry, so that date, not the device date, decides whether the next launch
                // fetches again.
                Prefs.remove("exchange_rate_date");
                Prefs.remove("exchange_rate");
                Prefs.put("exchange_rate_date", rateDate);
                Prefs.put("exchange_rate", json);
            } else {
                System.out.println("failed to trans currency");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
