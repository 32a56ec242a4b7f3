// Stand-in for the Agora RTM result callback (io.agora.rtm:rtm-sdk).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
