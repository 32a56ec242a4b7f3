package com.velnedor.meetchat.dating.common.event;

/**
 * Posted on EventBus when the Instagram connection or photos changed.
 */
public class InstagramRefreshEvent {
}
