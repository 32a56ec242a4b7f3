// Stand-in for the SVGA parser (com.github.yyued:SVGAPlayer-Android): loads and parses nothing, reports completion.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    private final FileDownloader fileDownloader = new FileDownloader();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Nothing is downloaded, so there is no cache to use or skip. */
    public static class FileDownloader {
        public void setNoCache(boolean noCache) {
        }
    }

    public SVGAParser(Context context) {
    }

    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }

    /** Completes on the main thread, as the real parser does after its download. */
    public void decodeFromURL(URL url, final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }
}
