// Stand-in for the Agora RTM remote (incoming) call invitation (io.agora.rtm:rtm-sdk).
package io.agora.rtm;

public class RemoteInvitation {
    final RtmCallManager callee;
    final LocalInvitation local;
    private final String callerId;
    private String response = "";

    RemoteInvitation(RtmCallManager callee, LocalInvitation local, String callerId) {
        this.callee = callee;
        this.local = local;
        this.callerId = callerId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return local.getContent();
    }

    public String getChannelId() {
        return local.getChannelId();
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
