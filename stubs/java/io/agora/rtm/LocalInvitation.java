// Stand-in for the Agora RTM local (outgoing) call invitation (io.agora.rtm:rtm-sdk).
package io.agora.rtm;

public class LocalInvitation {
    final RtmCallManager caller;
    final String calleeId;
    RemoteInvitation remote;
    boolean ended;
    private String content = "";
    private String channelId = "";

    LocalInvitation(RtmCallManager caller, String calleeId) {
        this.caller = caller;
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
