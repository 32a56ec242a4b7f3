/*
 * Declares the Retrofit description of each HTTP call the client makes. Most paths are bare script
 * names that resolve against the base URL ApiClient sets. Methods returning ApiLiveData pass
 * through DataCallAdapterFactory and are sent only once observed through ApiLiveData.enqueue.
 * Methods returning Call are sent when the caller enqueues or executes them, usually with an
 * ApiCallback. JsonConverterFactory decodes each response into the declared type. No method
 * declares the account, token, client, language or version fields, because HeaderInterceptor adds
 * them to every GET query and every non-multipart POST body.
 */
package com.velnedor.meetchat.dating.common.api;

import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.common.response.CallBean;
import com.velnedor.meetchat.dating.common.response.CallStatusBean;
import com.velnedor.meetchat.dating.common.response.ChatListBean;
import com.velnedor.meetchat.dating.common.response.CheckInBean;
import com.velnedor.meetchat.dating.common.response.CheckOrderBean;
import com.velnedor.meetchat.dating.common.response.CheckStatusBean;
import com.velnedor.meetchat.dating.common.response.DialogListBean;
import com.velnedor.meetchat.dating.common.response.FansListBean;
import com.velnedor.meetchat.dating.common.response.GiftListBean;
import com.velnedor.meetchat.dating.common.response.LikeBean;
import com.velnedor.meetchat.dating.common.response.MatchBean;
import com.velnedor.meetchat.dating.common.response.ProfileListBean;
import com.velnedor.meetchat.dating.common.response.SendBean;
import com.velnedor.meetchat.dating.common.response.SendGiftBean;
import com.velnedor.meetchat.dating.common.response.SubFreeCallBean;
import com.velnedor.meetchat.dating.common.response.SubFundBean;
import com.velnedor.meetchat.dating.common.response.UnlockFansBean;
import com.velnedor.meetchat.dating.common.response.UnlockImageBean;
import com.velnedor.meetchat.dating.common.response.UploadImageBean;
import com.velnedor.meetchat.dating.common.response.VideoSearchBean;
import com.velnedor.meetchat.dating.model.InsBean;
import com.velnedor.meetchat.dating.model.InsTokenBean;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {
    @POST("account.signInUnify.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> loginPhone(
            @Field("phone") String phone,
            @Field("gcm_regId") String gcm_regId
    );

    @POST("account.signInUnify.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> loginFacebook(
            @Field("facebookId") String facebookId,
            @Field("gcm_regId") String gcm_regId
    );

    @POST("account.signInUnify.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> loginGoogle(
            @Field("googleId") String googleId,
            @Field("gcm_regId") String gcm_regId
    );

    @POST("account.signInUnify.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> loginSnapChat(
            @Field("snapId") String snapId,
            @Field("gcm_regId") String gcm_regId
    );

    /**
     * Same script as the calls above, but this one sends email and password and no gcm_regId
     * field.
     */
    @POST("account.signInUnify.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> login(
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Only gcm_regId is declared here; the identity reaches the server through the accountId and
     * accessToken that HeaderInterceptor appends.
     */
    @POST("account.authorize.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> accountAuth(
            @Field("gcm_regId") String gcm_regId
    );

    @POST("account.signUpUnify.inc.php")
    @FormUrlEncoded
    ApiLiveData<AuthBean> signUp(@FieldMap Map<String, String> signUpParams);

    @POST("hot.get.inc.php")
    @FormUrlEncoded
    ApiLiveData<ProfileListBean> getHotUsers(@FieldMap Map<String, String> hotParams);

    @POST("hotgame.getNew.inc.php")
    @FormUrlEncoded
    ApiLiveData<ProfileListBean> getCardUsers(@FieldMap Map<String, String> hotParams);

    @POST("hotguide.get.inc.php")
    Call<ProfileListBean> getHotUserShort();

    @POST("account.logOut.inc.php")
    Call<BaseBean> logout();

    @POST("gifts.select.inc.php")
    Call<GiftListBean> getGiftList();

    /**
     * The long is form-encoded as its decimal text, so a profileId of 42 is sent as
     * "profileId=42".
     */
    @POST("profile.like.inc.php")
    @FormUrlEncoded
    ApiLiveData<LikeBean> like(
            @Field("profileId") long profileId
    );
    @POST("profile.like.trigger.inc.php")
    Call<BaseBean> likeTrigger();

    @POST("profile.dislike.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> dislike(
            @Field("profileId") long profileId
    );

    @POST("matches.set.inc.php")
    @FormUrlEncoded
    ApiLiveData<MatchBean> setUserMatch(
            @Field("profileId") long profileId
    );

    @POST("account.subFunds.inc.php")
    @FormUrlEncoded
    ApiLiveData<SubFundBean> subFunds(
            @Field("funds") int funds,
            @Field("type") int type
    );

    @POST("account.addFunds.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> addFunds(
            @Field("funds") int funds,
            @Field("source") int source
    );

    @POST("support.sendTicket.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> sendLetter(
            @Field("email") String email,
            @Field("subject") String subject,
            @Field("detail") String detail
    );

    @POST("msg.new.inc.php")
    @FormUrlEncoded
    Call<SendBean> newMsg(@FieldMap Map<String, String> data);

    @POST("dialogs_new.get.inc.php")
    @FormUrlEncoded
    Call<DialogListBean> loadDialogs(
            @Field("messageCreateAt") long messageCreateAt
    );

    @POST("account.purchase.inc.php")
    @FormUrlEncoded
    Call<CheckOrderBean> checkOrder(@FieldMap() Map<String, String> data);

    @POST("account.setProMode.inc.php")
    @FormUrlEncoded
    Call<BaseBean> setProMode(@Field("enablePro") String enablePro);

    @POST("account.checkIn.inc.php")
    Call<CheckInBean> checkIn();

    @POST("account.getCheckInStatus.inc.php")
    @FormUrlEncoded
    Call<CheckStatusBean> getCheckInStatus(@Field("timeZone") String timeZone);

    @POST("videoChat.searchUser.inc.php")
    @FormUrlEncoded
    ApiLiveData<VideoSearchBean> searchVideoUser(
            @Field("sex") int sex,
            @Field("itemId") String itemId,
            @Field("userType") String userType
    );

    @POST("videoChat.createCall.inc.php")
    @FormUrlEncoded
    ApiLiveData<CallBean> getCallInfo(@Field("profileId") long profileId);

    @POST("videoChat.exitSearch.inc.php")
    Call<BaseBean> exitSearchVideo();

    /**
     * All six values become form fields: fromUserId and toUserId are longs, while isFree and
     * chatStatus are ints sent as decimal text.
     */
    @POST("videoChat.updateStatus.inc.php")
    @FormUrlEncoded
    Call<CallStatusBean> updateCallStatus(
            @Field("chatId") String chatId,
            @Field("chatChannel") String chatChannel,
            @Field("fromUserId") long fromUserId,
            @Field("toUserId") long toUserId,
            @Field("isFree") int isFree,
            @Field("chatStatus") int chatStatus);

    /**
     * getChat and getChatPrevious take the same three fields and differ only in the script they
     * call.
     */
    @POST("chat.getCache.inc.php")
    @FormUrlEncoded
    Call<ChatListBean> getChat(
            @Field("profileId") long profileId,
            @Field("chatId") long chatId,
            @Field("msgId") long msgId);

    @POST("chat.getPrevious.inc.php")
    @FormUrlEncoded
    Call<ChatListBean> getChatPrevious(
            @Field("profileId") long profileId,
            @Field("chatId") long chatId,
            @Field("msgId") long msgId);

    @POST("msg.unlockImg.inc.php")
    @FormUrlEncoded
    ApiLiveData<UnlockImageBean> unlockMsgImg(
            @Field("itemId") long itemId,
            @Field("chatFromUserId") long chatFromUserId,
            @Field("chatToUserId") long chatToUserId,
            @Field("cost") int cost
    );

    @POST("account.subFreeCall.inc.php")
    Call<SubFreeCallBean> subFreeCall();

    @POST("gifts.send.inc.php")
    @FormUrlEncoded
    Call<SendGiftBean> sendGift(
            @Field("source") int source,
            @Field("giftId") long giftId,
            @Field("giftTo") long giftTo
    );

    @POST("profile.getFans.inc.php")
    @FormUrlEncoded
    ApiLiveData<FansListBean> getFans(
            @Field("profileId") long profileId,
            @Field("itemId") long itemId
    );

    /**
     * The Java parameter costFunds is sent under the form key "cost", the same key unlockMsgImg
     * uses.
     */
    @POST("profile.unlockFan.inc.php")
    @FormUrlEncoded
    Call<UnlockFansBean> unlockFan(
            @Field("profileId") long profileId,
            @Field("cost") int costFunds
    );

    /**
     * The form key is currentPassword even though the Java parameter is named pwd.
     */
    @POST("account.deactivate.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> deactive(@Field("currentPassword") String pwd);

    @POST("matches.remove.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> removeMatch(@Field("profileId") long profileId);

    @POST("account.recovery.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> recover(@Field("email") String email);

    @POST("msg.trigger.inc.php")
    @FormUrlEncoded
    Call<BaseBean> msgTrigger(@Field("isLiked") String isLiked,@Field("with_img") String with_img);

    @POST("chat.notify.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> chatNotify(@FieldMap Map<String, String> data);

    @POST("app.checkUserEmail.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> checkEmail(@Field("email") String email);

    /**
     * chatId is an int here, while getChat and getChatPrevious take it as a long.
     */
    @POST("chat.remove.inc.php")
    @FormUrlEncoded
    ApiLiveData<BaseBean> removeChat(@Field("profileId") long profileId, @Field("chatId") int chatId);

    @POST
    @FormUrlEncoded
    ApiLiveData<JSONObject> post(@Url String url, @FieldMap Map<String, String> param);

    @POST
    @FormUrlEncoded
    Call<JSONObject> postCall(@Url String url, @FieldMap Map<String, String> param);

    /**
     * The absolute URL overrides the base URL. Because this is a GET, HeaderInterceptor still
     * appends its common query parameters next to access_token.
     */
    @GET("https://api.instagram.com/v1/users/self/media/recent/")
    Call<InsBean> getInsUserInfo(@Query("access_token") String accessToken);

    /**
     * A MultipartBody passes HeaderInterceptor unchanged, while any other RequestBody is
     * re-encoded as form data with the common fields appended.
     */
    @Headers({"Accept:application/json;"})
    @POST()
    Call<UploadImageBean> uploadImage(@Url String url, @Body RequestBody requestBody);

    /**
     * The absolute URL overrides the base, but as a form POST it still gets HeaderInterceptor's
     * common fields after the map's entries.
     */
    @POST("https://api.instagram.com/oauth/access_token")
    @FormUrlEncoded
    Call<InsTokenBean> requestInsTokenByCode(@FieldMap Map<String, String> param);
}
