/*
 * JSON holder pairing an access token string with its user.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class InsTokenBean {

    public String access_token;
    public InsUserBean user;
}
