/*
 * JSON holder for a user's profile fields, used by both InsBean posts and InsTokenBean.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class InsUserBean {

    public String username;
    public String profile_picture;
    public String bio;
    public String website;
    public String full_name;
    public String id;
    public boolean is_business;
}
