package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.dao.Account;

/**
 * Reply of the sign-in, sign-up and authorize calls. error_code tells why sign-up failed
 * (300 login taken, 301 email taken, 500 multi account).
 */
public class AuthBean extends BaseBean {
    public int error_code;
    private long accountId;
    private String accessToken;
    private String imToken;
    private Account account;

    public Account getAccount() {
        return account;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getImToken() {
        return imToken;
    }
}
