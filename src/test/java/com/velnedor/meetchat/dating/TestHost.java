package com.velnedor.meetchat.dating;

import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.util.DebugUtils;

import backend.Backend;

/** The host's part that a device does for the app: its backend, and Android's VM for Retrofit. */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the backend stand-in (once per class loader), points the app's debug base URL at it,
     * and loads ApiClient the way it loads on a device: Retrofit and OkHttp pick their Android
     * platform from the VM name, so Retrofit delivers its callbacks on the main looper.
     */
    public static String startBackend() throws Exception {
        String url = Backend.start();
        DebugUtils.setDebugBaseUrl(url);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ApiClient.getService();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return url;
    }
}
