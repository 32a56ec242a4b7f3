/*
 * Translates text over HTTP on a background thread and delivers the first translation to a
 * callback on the main thread. translateChatItem checks a cache keyed by message id and system
 * language first and answers synchronously on a hit; otherwise each path reaches translateAsync,
 * which starts a new thread running TranslateTask. The target is the default locale's language
 * unless translateAsync is called directly, and failures reach the callback as null rather than as
 * an exception.
 */
package com.velnedor.meetchat.dating.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.ChatItem;
import com.velnedor.meetchat.dating.cache.dao.TranslateCache;
import com.velnedor.meetchat.dating.model.TranslateResult;
import com.google.gson.Gson;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateHelper {

    /**
     * Callers subclass this and override onTranslated; the default body does nothing, so a bare
     * instance drops the result.
     */
    public static class TranslateCallback {

        /**
         * 翻译回调
         * @param translation 翻译出来的结果，如果翻译出错，translation为空
         */
        public void onTranslated(@Nullable TranslateResult.Translation translation) {}
    }
    
    private static class TranslateTask implements Runnable {

        TranslateCallback callback;
        String text;
        String fromLanguage;
        String toLanguage;

        TranslateTask(TranslateCallback callback, String text, String fromLanguage, String toLanguage) {
            this.callback = callback;
            this.text = text;
            this.fromLanguage = fromLanguage;
            this.toLanguage = toLanguage;
        }

        @Override
        public void run() {
            // result stays null on any failure, from the network call to JSON parsing, and that
            // null is still posted, so the callback runs once either way.
            TranslateResult result = null;
            try {
                String url = "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&from="+ fromLanguage + "&to=" + toLanguage;
                // The body is a JSON array holding one object, [{"Text": text}], so exactly one
                // reply entry is read back.
                JSONArray list = new JSONArray();
                JSONObject o = new JSONObject();
                try {
                    o.put("Text", text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list.put(o);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), list.toString());
                Request request = new Request.Builder().url(url).post(body).addHeader("Ocp-Apim-Subscription-Key", "YOUR_TRANSLATOR_SUBSCRIPTION_KEY")
                        .addHeader("Content-type", "application/json").build();
                OkHttpClient client = new OkHttpClient();
                // execute() blocks until the response arrives, which is why the task runs on its
                // own thread; each task builds its own OkHttpClient.
                Response resp = client.newCall(request).execute();
                String responseBody = resp.body().string();
                Log.d("translate", responseBody);
                // The reply is a JSON array with one entry per input object; entry 0 is taken as a
                // string and parsed by Gson into TranslateResult.
                JSONArray replies = new JSONArray(responseBody);
                Gson gson = new Gson();
                result = gson.fromJson(replies.getString(0), TranslateResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Handler.Callback deliverResult = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    TranslateResult result = (TranslateResult) message.obj;
                    // 获取翻译出来的结果，默认只取第一个
                    TranslateResult.Translation translation = null;
                    if (result != null && result.translations != null && !result.translations.isEmpty()) {
                        translation = result.translations.get(0);
                    }
                    callback.onTranslated(translation);
                    return true;
                }
            };

            // A Handler on the main looper makes the callback run on the main thread; callback
            // must not be null, since handleMessage calls it directly.
            Handler handler = new Handler(Looper.getMainLooper(), deliverResult);
            Message message = handler.obtainMessage();
            message.obj = result;
            message.sendToTarget();
        }
    }

    /**
     * 翻译ChatItem的内容（最好使用这个，这个接口会自动通过缓存中获取翻译记录）
     * @param chatItem ChatItem
     * @param callback 翻译回调
     */
    public static void translateChatItem(ChatItem chatItem, TranslateCallback callback) {
        // 取缓存中的值
        TranslateCache cache = WeCache.getInstance().getTranslateCache(chatItem.getId(), getSystemLanguage());
        // A hit builds a Translation with only text and target language set and calls back on the
        // caller's thread before this returns, while a miss calls back later on the main thread.
        if (cache != null) {
            // 如果缓存中存在，直接使用
            TranslateResult.Translation translation = new TranslateResult.Translation();
            translation.text = cache.getToText();
            translation.to = cache.getTo();
            Log.d("translate", "translate from cache");
            callback.onTranslated(translation);
        } else {
            // 缓存中不存在，重新翻译
            translate(chatItem.getMessage(), callback);
        }
    }

    public static void translate(String text, TranslateCallback callback) {
        // An empty source language is passed through, leaving the from parameter blank in the
        // request URL.
        translate(text, "", callback);
    }

    public static void translate(String text, String fromLanguage, TranslateCallback callback) {
        translateAsync(text, fromLanguage, getSystemLanguage(), callback);
    }

    public static void translateAsync(String text, String fromLanguage, String toLanguage, TranslateCallback callback) {
        new Thread(new TranslateTask(callback, text, fromLanguage, toLanguage)).start();
    }

    /**
     * Returns the default locale's language code, such as "en", which is used both as the target
     * language and as the cache key.
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
