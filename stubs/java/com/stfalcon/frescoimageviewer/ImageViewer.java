// Stand-in for FrescoImageViewer's ImageViewer (com.github.stfalcon:frescoimageviewer): its image data set.
package com.stfalcon.frescoimageviewer;

import java.util.List;

public class ImageViewer {

    public static class DataSet<T> {
        final List<T> data;

        public DataSet(List<T> data) {
            this.data = data;
        }
    }
}
