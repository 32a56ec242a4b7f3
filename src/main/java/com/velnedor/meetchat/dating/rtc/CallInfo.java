/*
 * Current call state: sent and received invitations, call type, channel name; clear resets all but
 * callType.
 */
package com.velnedor.meetchat.dating.rtc;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

public class CallInfo {

    LocalInvitation localInvitation;

    public int callType;

    public RemoteInvitation remoteInvitation;

    public String channelName;

    public void clear() {
        localInvitation = null;
        remoteInvitation=null;
        channelName=null;
    }

    CallInfo()
    {}
}
