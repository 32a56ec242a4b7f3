/*
 * Logs each request's URL and body before sending. When debug logging is on for the "CRequest"
 * tag, it also logs the elapsed time and up to 1 MiB of the response body. Running after
 * HeaderInterceptor, it sees the appended token, which maskToken hides.
 */
package com.velnedor.meetchat.dating.common.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.util.Logger;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        long t1=System.nanoTime();
        Logger.logDebug("CRequest",
                String.format("request %s",
                        maskToken(request.url().toString())));
        Logger.logDebug("CRequest",maskToken(bodyToString(request.body())));
        Response response;
        try{
            // A transport failure is logged and rethrown, so Retrofit still reports it through
            // onFailure.
            response = chain.proceed(request);
        }catch (IOException e){
            Logger.logError("CRequest", maskToken(request.url().toString())+" :"+e.getLocalizedMessage());
            throw e;
        }

        long t2=System.nanoTime();

        if(Log.isLoggable("CRequest", Log.DEBUG)){
            // Elapsed nanoseconds are shown as milliseconds, so 152,300,000 ns prints as "152.3
            // ms".
            Logger.logDebug("CRequest",String.format(Locale.getDefault(), "response [%.1f ms][%s]" ,(t2-t1)/1e6d, response.request().url()));
            // peekBody copies at most 1 MiB without consuming the body, so the converter can still
            // read the full response afterwards.
            String bodyString = response.peekBody(1024 * 1024).string();
            Logger.logDebug("CRequest",bodyString);
        }
        return response;
    }

    // Hides the access token value before a URL or form body is written to the log
    private static String maskToken(String text) {
        // For example, "a=1&accessToken=xyz&b=2" becomes "a=1&accessToken=***&b=2"; the masked
        // value runs up to the next "&" or the end of the text.
        return text.replaceAll("accessToken=[^&]*", "accessToken=***");
    }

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
