// Stand-in for FrescoImageViewer's dismiss listener (com.github.stfalcon:frescoimageviewer).
package com.stfalcon.frescoimageviewer;

public interface OnDismissListener {
    void onDismiss();
}
