/*
 * Keeps the account's list of dialogs. The database supplies live queries for the dialog list and
 * the new-message count, and refresh asks the server for dialogs from cursor 0. Returned dialogs
 * are saved through WeCache. loadState reports whether the request got any HTTP response.
 */
package com.velnedor.meetchat.dating.cache.chat;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.cache.dao.DialogDao;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.DialogListBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogRepository {

    private DialogDao dialogDao;
    private LiveData<List<DialogBean>> dialogList;
    private MutableLiveData<Boolean> loadState = new MutableLiveData<>();
    private LiveData<Integer> newMsgCount;
    private long lastMessageCreateAt;

    public DialogRepository() {
        dialogDao = WeDataBase.getInstance().getDialogDao();
        dialogList = dialogDao.getLiveDialogList(App.getInstance().getAccountId());
        newMsgCount = dialogDao.getNewMsgCount(App.getInstance().getAccountId());
    }

    public LiveData<List<DialogBean>> getDialogList() {
        return dialogList;
    }

    public MutableLiveData<Boolean> getLoadState() {
        return loadState;
    }

    void refresh() {
        fetchDialogs(0);
    }

    private void fetchDialogs(final long t) {
        ApiClient.getService().loadDialogs(t).enqueue(new Callback<DialogListBean>() {
            @Override
            public void onResponse(@NonNull Call<DialogListBean> call,
                                   @NonNull Response<DialogListBean> response) {
                // True is posted for every HTTP response, even when the body is null or flagged as
                // an error; only a transport failure in onFailure posts false.
                loadState.postValue(true);

                final DialogListBean body = response.body();
                if (body == null || body.error) {
                    return;
                }
                // The server's latest message time is kept in lastMessageCreateAt, but refresh
                // still always starts from 0.
                lastMessageCreateAt = body.messageCreateAt;
                // A response without a chats list saves nothing and leaves the stored dialogs as
                // they are.
                if (body.chats != null) {
                    WeCache.getInstance().saveDialogs(body.chats);
                }
            }

            @Override
            public void onFailure(Call<DialogListBean> call, Throwable t) {
                loadState.postValue(false);
            }
        });
    }

    public void updateDialog(DialogBean dialogBean) {
        dialogDao.update(dialogBean);
    }
}
