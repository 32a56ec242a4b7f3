package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.dao.DialogBean;

import java.util.List;

/**
 * messageCreateAt is sent back with the next request to page on.
 */
public class DialogListBean extends BaseBean {
    public long messageCreateAt;
    public List<DialogBean> chats;
}
