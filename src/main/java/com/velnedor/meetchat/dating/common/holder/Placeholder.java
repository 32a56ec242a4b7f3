package com.velnedor.meetchat.dating.common.holder;

/**
 * Posted on EventBus to refresh the Instagram section of the profile cards.
 */
public class Placeholder {
}
