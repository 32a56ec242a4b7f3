/*
 * Adds no fields; its content is whatever BaseBean inherits.
 */
package com.velnedor.meetchat.dating.common.response;

public class UnlockFansBean extends BaseBean {
}
