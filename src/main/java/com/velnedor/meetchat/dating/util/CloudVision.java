/*
 * Checks a picture for adult content with the Google Cloud Vision safe-search feature and reports
 * the verdict through onCompleteListener. checkBitmap and checkImageUri first scale the image so
 * its longer side is 1200 pixels. sendRequest then builds an annotate request on the calling
 * thread and runs it in a VisionRequestTask, an AsyncTask. The task's background step executes the
 * call and reports failures through notifyError. onPostExecute then turns a response into
 * onCheckComplete via isSafeContent, or a null response into onError unless an error was already
 * reported. A null listener is allowed and simply receives nothing; showInvalidPhotoDialog is a
 * separate helper that shows a dismissable dialog.
 */
package com.velnedor.meetchat.dating.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.google.api.services.vision.v1.Vision;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CloudVision {

    /**
     * Receives the outcome of one check: onCheckComplete with the verdict, or onError with a short
     * id such as "IOException", "GoogleJsonResponseException" or an empty string.
     */
    public interface onCompleteListener {
        void onCheckComplete(boolean isSafe);

        void onError(String errorId);
    }

    /**
     * Called from the background task, so the analytics call is handed to logEventOnMainThread
     * instead of running on the worker thread.
     */
    static void logEvent(String category, String action) {
        logEventOnMainThread(category, action);
    }


    /**
     * Any exception thrown while scaling or starting the request is reported as "IOException",
     * whatever its actual type. A null bitmap is only logged, so the listener gets no callback at
     * all in that case.
     */
    public static void checkBitmap(final Context ctx, Bitmap bitmap, onCompleteListener listener) {
        if (bitmap != null) {
            try {
                // 1200 is the target for the longer side; for example, 3000x2000 becomes 1200x800.
                Bitmap scaledBitmap= scaleBitmap(bitmap, 1200);
                CloudVision.sendRequest(ctx, scaledBitmap, listener);
            } catch (Exception e) {
                Log.d("CloudVision", "Image picking failed because " + e.getMessage());
                if (listener != null) {
                    listener.onError("IOException");
                }
            }
        } else {
            Log.d("CloudVision", "Image picker gave us a null image.");
        }
    }

    /**
     * Loads the image through the content resolver and then follows the same path as checkBitmap.
     * Here only IOException is caught, and a null Uri is logged without any callback.
     */
    public static void checkImageUri(final Context ctx, ContentResolver contentResolver, Uri imageUri, onCompleteListener listener) {
        if (imageUri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
                bitmap= scaleBitmap(bitmap, 1200);
                CloudVision.sendRequest(ctx, bitmap, listener);
            } catch (IOException e) {
                Log.d("CloudVision", "Image picking failed because " + e.getMessage());
                if (listener != null) {
                    listener.onError("IOException");
                }
            }
        } else {
            Log.d("CloudVision", "Image picker gave us a null image.");
        }
    }

    /**
     * Builds, but does not execute, a batch holding one image and asking only for
     * SAFE_SEARCH_DETECTION. The API key comes from string resources. Every request also carries
     * the app's package name and signing-certificate hash as X-Android-Package and X-Android-Cert,
     * the headers Google checks for API keys restricted to Android apps.
     */
    private static Vision.Images.Annotate buildRequest(final Context ctx, final Bitmap bitmap) throws IOException {

        com.google.api.client.http.HttpTransport httpTransport = com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport();
        com.google.api.client.json.gson.GsonFactory jsonFactory = com.google.api.client.json.gson.GsonFactory.getDefaultInstance();

        String cloudVisionKey = ctx.getString(R.string.cloud_vision_api_key);
        com.google.api.services.vision.v1.VisionRequestInitializer requestInitializer =
                new com.google.api.services.vision.v1.VisionRequestInitializer(cloudVisionKey) {
                    @Override
                    protected void initializeVisionRequest(com.google.api.services.vision.v1.VisionRequest<?> abstractGoogleClientRequest)
                            throws IOException {
                        super.initializeVisionRequest(abstractGoogleClientRequest);
                        String packageName = ctx.getPackageName();
                        abstractGoogleClientRequest.getRequestHeaders().set("X-Android-Package", packageName);

                        String sig = AppUtil.getSignatureHash(ctx);
                        abstractGoogleClientRequest.getRequestHeaders().set("X-Android-Cert", sig);
                    }
                };
        // The third argument, the HttpRequestInitializer, is null; per-request setup comes from
        // the Vision initializer set on the next line.
        Vision.Builder _builder = new Vision.Builder(
                httpTransport, jsonFactory, null);
        _builder.setVisionRequestInitializer(requestInitializer);

        Vision vision = _builder.build();

        com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest batchAnnotateImagesRequest =
                new com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest();
        // The list is an anonymous ArrayList subclass whose instance initializer builds and adds a
        // single AnnotateImageRequest. As a result, the batch always holds exactly one image.
        batchAnnotateImagesRequest.setRequests(new ArrayList<com.google.api.services.vision.v1.model.AnnotateImageRequest>() {{
            com.google.api.services.vision.v1.model.AnnotateImageRequest annotateImageRequest = new com.google.api.services.vision.v1.model.AnnotateImageRequest();
            com.google.api.services.vision.v1.model.Image _image = new com.google.api.services.vision.v1.model.Image();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is sent as JPEG at quality 90, and encodeContent stores those bytes
            // base64-encoded in the request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            byte[] imageByteArray = bos.toByteArray();
            _image.encodeContent(imageByteArray);
            annotateImageRequest.setImage(_image);

            annotateImageRequest.setFeatures(new ArrayList<com.google.api.services.vision.v1.model.Feature>() {{
                com.google.api.services.vision.v1.model.Feature safeSearchDetection = new com.google.api.services.vision.v1.model.Feature();
                safeSearchDetection.setType("SAFE_SEARCH_DETECTION");
                add(safeSearchDetection);
            }});

            add(annotateImageRequest);
        }});

        Vision.Images.Annotate vRequest = vision.images()
                .annotate(batchAnnotateImagesRequest);
        vRequest.setDisableGZipContent(true);

        Log.d("CloudVision", "created Cloud Vision request object, sending request");
        return vRequest;
    }

    private static void logEventOnMainThread(final String category, final String action){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance(App.getInstance()).logEvent(category, action);
            }
        });
    }

    /**
     * Executes the prepared request off the main thread and delivers exactly one outcome per
     * request to the listener, if one was given.
     */
    private static class VisionRequestTask extends AsyncTask<Object, Void, com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse> {
        private onCompleteListener listener;
        private Vision.Images.Annotate request;
        /**
         * Set only in doInBackground and read in handleResult. AsyncTask makes writes from
         * doInBackground visible to onPostExecute, so handleResult sees the flag.
         */
        private boolean errorNotified;

        VisionRequestTask(Vision.Images.Annotate request, onCompleteListener listener){
            this.request=request;
            this.listener=listener;
        }
        @Override
        protected com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse doInBackground(Object... params) {
            try {
                Log.d("CloudVision", "created Cloud Vision request object, sending request");
                com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse response = request.execute();
                return response;

            } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException e) {
                Log.d("CloudVision", "failed to make API request because " + e.getContent());
                if (listener != null) {
                    notifyError(listener, "GoogleJsonResponseException");
                    errorNotified = true;
                }
                logEvent("cv_json_error", e.getContent());

            } catch (IOException e) {
                Log.d("CloudVision", "failed to make API request because of other IOException " +
                        e.getMessage());
                logEvent("cv_io_error", e.getMessage());
                if (listener != null) {
                    notifyError(listener, "IOException");
                    errorNotified = true;
                }
            }
            // fall through if an exception occurred
            return null;
        }

        @Override
        protected void onPostExecute(com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse result) {
            handleResult(result);
        }
        /**
         * Runs on the main thread through onPostExecute. A non-null response is always judged by
         * isSafeContent. A null response after doInBackground already called notifyError adds
         * nothing, so the listener is not told twice.
         */
        protected void handleResult(com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse result) {

            Log.d("CloudVision", "result: "+ result);
            if (listener != null) {
                // A null result with no error already reported reports an empty error id.
                if (result == null) {
                    if (!errorNotified) {
                        listener.onError("");
                    }
                }  else {
                    listener.onCheckComplete(isSafeContent(result));
                }
            }
        }
    }

    /**
     * Hands the error callback to ThreadUtils.runOnMainThread instead of calling the listener
     * directly. The null check inside repeats the guard every caller already applies.
     */
    private static void notifyError(final onCompleteListener listener, final String errorId) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorId);
                }
            }
        });
    }

    /**
     * Only the network call runs in the background; request building happens on the calling
     * thread. An IOException from buildRequest is reported as "IOException" and no task is
     * started.
     */
    public static void sendRequest(Context ctx, Bitmap bitmap, onCompleteListener listener) {
        try {
            new VisionRequestTask(buildRequest(ctx, bitmap), listener).execute();
        } catch (IOException e) {
            Log.d("CloudVision", "failed to make API request because of other IOException " +
                    e.getMessage());
            if (listener != null) {
                notifyError(listener, "IOException");
            }
        }
    }

    /**
     * Scales the bitmap so that its longer side is shortSide pixels, keeping the aspect ratio.
     *
     * That is, if width > height, width will be shortSide and height will be scaled to maintain
     * the aspect ratio. Likewise, if height > width, height will be shortSide.
     * @param bitmap the input bitmap to scale
     * @return a scaled bitmap
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int shortSide) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();

        int newWidth = shortSide;
        int newHeight = shortSide;

        // A square image keeps both sides at shortSide. For a 1000x4000 portrait, newWidth is
        // 1200*1000/4000 = 300, giving 300x1200. Small images are enlarged the same way, so
        // 600x400 becomes 1200x800.
        if (origHeight > origWidth) {
            newHeight = shortSide;
            newWidth = (int) ((float) newHeight * origWidth / origHeight);
        } else if (origWidth > origHeight) {
            newWidth = shortSide;
            newHeight = (int) ((float) newWidth * origHeight / origWidth);
        }

        // Passing false for filter makes the platform use nearest-neighbour sampling rather than
        // bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Reads only the first response, matching the single image buildRequest sends. Only the adult
     * rating decides the result: LIKELY or VERY_LIKELY, in any letter case, means unsafe. Any
     * other rating, or a missing annotation, counts as safe.
     */
    private static boolean isSafeContent(com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse result) {
        List<com.google.api.services.vision.v1.model.AnnotateImageResponse> responses = result.getResponses();
        com.google.api.services.vision.v1.model.AnnotateImageResponse safeResult = responses.get(0);
        com.google.api.services.vision.v1.model.SafeSearchAnnotation annotation= safeResult.getSafeSearchAnnotation();
        if (annotation != null) {
            Log.d("CloudVision", "getAdult: " + annotation.getAdult());
            if ("VERY_LIKELY".equalsIgnoreCase(annotation.getAdult())
                    || "LIKELY".equalsIgnoreCase(annotation.getAdult())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The layout must contain a btn_ok view. Tapping it cancels the dialog, and
     * setCancelable(true) lets the back key do the same.
     */
    public static void showInvalidPhotoDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView=
                LayoutInflater.from(context).inflate(R.layout.we_photo_invalid_dialog, null);

        builder.setView(dialogView);
        builder.setCancelable(true);

        // The dialog is created before the click listener is attached, so the anonymous listener
        // can capture it as a final local.
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
