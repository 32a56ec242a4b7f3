// Stand-in for the Agora RTM channel (io.agora.rtm:rtm-sdk): join and leave succeed; no channel messages.
package io.agora.rtm;

public class RtmChannel {
    private final String id;

    RtmChannel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        callback.onSuccess(null);
    }

    public void leave(ResultCallback<Void> callback) {
        callback.onSuccess(null);
    }

    public void release() {
    }
}
