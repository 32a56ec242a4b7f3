/*
 * Rewrites each outgoing request so the server receives the same account, token, client, language
 * and version values on every call, then replaces the User-Agent. A GET gets them as query
 * parameters, and a non-multipart POST gets them appended to its form body; other methods only get
 * the User-Agent. The account id and token are read from App on each request, so a new sign-in
 * applies to the next call without rebuilding the client.
 */
package com.velnedor.meetchat.dating.common.api;

import android.content.res.Resources;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import com.velnedor.meetchat.dating.app.App;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HeaderInterceptor implements Interceptor {
    HeaderInterceptor() {
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        String accountId = String.valueOf(App.getInstance().getAccountId());
        String accessToken = App.getInstance().getAccessToken();
        // Uses the first locale of the system configuration, not the app's, and sends only its
        // language code, such as "en" for English (United States).
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        String language = locale.getLanguage();
        String version = String.valueOf(30239);
        Request request = chain.request();
        String method = request.method();

        if ("GET".equals(method)) {
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("accountId", accountId)
                    .addQueryParameter("accessToken", accessToken)
                    .addQueryParameter("clientId", "1")
                    .addQueryParameter("language", language)
                    .addQueryParameter("version", version)
                    .build();
            request = request.newBuilder().url(url).build();
        } else if ("POST".equals(method)) {
            RequestBody body = request.body();
            // Multipart uploads are sent unchanged; other bodies get the common params appended as form fields
            if (!(body instanceof MultipartBody)) {

                FormBody parms = new FormBody.Builder()
                        .add("accountId", accountId)
                        .add("accessToken", accessToken)
                        .add("clientId", "1")
                        .add("language", language)
                        .add("version", version)
                        .build();

                // A body "profileId=42" becomes
                // "profileId=42&accountId=…&accessToken=…&clientId=1&language=en&version=…". An
                // empty body gets the common fields alone, with no leading "&".
                String requestString = bodyToString(request.body());
                requestString = requestString + (requestString.length() > 0 ? "&" : "") + bodyToString(parms);
                body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), requestString);
            }
            // Rebuilding with the same method keeps POST and swaps in the new body; a multipart
            // body is put back as it was.
            request = request.newBuilder()
                    .method(request.method(), body)
                    .build();
        }
        // This runs for every request, whatever its method. The value is the device's default
        // WebView user agent followed by " id/<accountId> vc/<fixed version text>".
        request = request.newBuilder().removeHeader("User-Agent").header("User-Agent", userAgent()).build();
        return chain.proceed(request);
    }

    private String userAgent() {
        String accountId = String.valueOf(App.getInstance().getAccountId());
        return String.format("%s id/%s vc/%s",WebSettings.getDefaultUserAgent(App.getInstance()), accountId, "3.2.39");
    }

    /**
     * Serializes a body to UTF-8 text by writing it into an in-memory buffer; a null body gives
     * "".
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
