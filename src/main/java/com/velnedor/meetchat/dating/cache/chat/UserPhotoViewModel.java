/*
 * Loads a user's photo list into LiveData and runs the add-a-picture pipeline. checkAndUploadImage
 * stores an UploadPhoto row and has CloudVision check the image. On a pass it hands the row to
 * uploadPhoto, which sends the file as multipart to one of three endpoints chosen by type. Avatar
 * and verification uploads write the returned URLs into the Account, while feed uploads go on to
 * savePhotoRecord, which posts the photo item. The row's status, updated in the database at each
 * step, is how progress reaches the caller: 1 saved, 2 passed the check, 0 done, -1 error, -2
 * rejected by the check.
 */
package com.velnedor.meetchat.dating.cache.chat;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.UploadImageBean;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.UserPhotoBean;
import com.velnedor.meetchat.dating.util.CloudVision;
import com.velnedor.meetchat.dating.util.Logger;
import com.velnedor.meetchat.dating.util.ProgressRequestBody;
import com.velnedor.meetchat.dating.util.RequestHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class UserPhotoViewModel extends AndroidViewModel {
    private final String tag = "UserPhotoModel";
    private MutableLiveData<UserPhotoBean> userPhotoLiveData;

    public UserPhotoViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<UserPhotoBean> getUserPhotoLiveData() {
        if (userPhotoLiveData == null) {
            userPhotoLiveData = new MutableLiveData<>();
        }
        return userPhotoLiveData;
    }

    /**
     * Posts the whole UserPhotoBean on success and null on any failure, so observers must handle
     * null. The failure object is not passed on.
     */
    public void loadUserPhoto(long profileId) {
        RequestHelper.getUserPhotos(profileId, 0L, new RequestHelper.UserPhotoCallback() {
            @Override
            public void onSuccess(UserPhotoBean photoBean) {
                getUserPhotoLiveData().postValue(photoBean);
            }

            @Override
            public void onFailed(Object failedObj) {
                getUserPhotoLiveData().postValue(null);
            }
        });
    }


    /**
     * Returns at once with the DAO's LiveData for the new row. The check and the upload finish
     * later, in callbacks that only update that row. A type other than 1, 2 or 3 still runs the
     * check, and fails with status -1 only after the check passes.
     */
    public LiveData<UploadPhoto> checkAndUploadImage(File file, int type) {
        final String imagePath = file.getAbsolutePath();
        Logger.logDebug(tag, "checkImageAndUpload:" + imagePath);
        Logger.logDebug(tag, "checkImageAndUpload:" + type);

        final UploadPhoto photo = new UploadPhoto();
        photo.setAccount_id(App.getInstance().getAccountId());
        photo.setPath(imagePath);
        final Uri uri = Uri.fromFile(file);

        photo.setUrl(uri.toString());
        photo.setStatus(1);
        //save
        long rowId = WeDataBase.getInstance().getUploadPhotoDao().savePhoto(photo);
        photo.setId(rowId);

        // CloudVision gets a content Uri built through the FileProvider authority, not the file
        // Uri stored in the row. This authority string must match the provider declared for the
        // app.
        Uri contentUri = FileProvider.getUriForFile(App.getInstance(), "com.velnedor.meetchat.dating.fileprovider", file);

        //check
        CloudVision.checkImageUri(getApplication(), getApplication().getContentResolver(), contentUri, new CloudVision.onCompleteListener() {
            @Override
            public void onCheckComplete(boolean isSuccess) {
                Logger.logDebug(tag, "onCheckComplete:" + isSuccess);
                // A passed check moves the row to 2 and starts the upload. A failed check ends the
                // flow at -2 with no upload.
                if (isSuccess) {
                    photo.setStatus(2);
                    WeDataBase.getInstance().getUploadPhotoDao().update(photo);
                    uploadPhoto(photo, type);
                } else {
                    photo.setStatus(-2);
                    WeDataBase.getInstance().getUploadPhotoDao().update(photo);
                    EventTracker.getInstance(getApplication())
                            .logEvent("photo_detect_wrong","feed");
                }
            }

            @Override
            public void onError(String error) {
                Logger.logDebug(tag, "onCheckComplete error");
                // An error from the check itself is recorded as -1, the same status as a failed
                // upload, and nothing is uploaded.
                photo.setStatus(-1);
                WeDataBase.getInstance().getUploadPhotoDao().update(photo);
            }
        });

        return WeDataBase.getInstance().getUploadPhotoDao().getPhoto(rowId);
    }

    private void uploadPhoto(final UploadPhoto photo, final int type) {
        // Maps type to the endpoint path passed to ApiClient. An unknown type marks the row -1 and
        // returns before the file is touched.
        String uploadUrl;
        if (type == 1) {//上传用户头像
            uploadUrl = "profile.uploadPhoto.inc.php";

        } else if (type == 2) {//发布动态图片
            uploadUrl = "photos.uploadImg.inc.php";

        } else if (type == 3) {//去验证
            uploadUrl = "account.uploadPhoto.inc.php";

        } else {
            photo.setStatus(-1);
            WeDataBase.getInstance().getUploadPhotoDao().update(photo);
            return;
        }

        Logger.logDebug("CRequest","uploadImage start-->");

        try {
            File file = new File(photo.getPath());
            // The file is wrapped so that upload progress reaches logUploadProgress as a
            // percentage. The part is always labelled image/jpeg, whatever the file's format.
            ProgressRequestBody requestBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), file),i -> logUploadProgress(i));
            // The form carries the account id and the access token next to the file, under the
            // field name uploaded_file.
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("accountId", Long.toString(App.getInstance().getAccountId()))
                    .addFormDataPart("accessToken", App.getInstance().getAccessToken())
                    .addFormDataPart("uploaded_file", file.getName(), requestBody).build();
            Call<UploadImageBean> call = ApiClient.getService().uploadImage(uploadUrl, body);
            call.enqueue(new ApiCallback<UploadImageBean>() {
                @Override
                public void onSuccess(@NonNull Call<UploadImageBean> call, @NonNull UploadImageBean response) {
                    // The local file is deleted as soon as the server answers, before
                    // response.error is read, so it is gone even when the server reports an error.
                    // A failure to delete is ignored.
                    try {
                        File file = new File(photo.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (response.error) {
                            photo.setStatus(-1);
                            WeDataBase.getInstance().getUploadPhotoDao().update(photo);
                            return;
                        }
                        // Types 1 and 3 both replace the account's low, normal and big photo URLs
                        // and clear its photo-invalid flag before saving. Only type 2 reaches the
                        // else branch, since any other type returned earlier.
                        if (type == 1 || type == 3) {
                            //更新用户头像
                            String lowPhotoUrl = response.lowPhotoUrl;
                            String middlePhotoUrl = response.normalPhotoUrl;
                            String bigPhotoUrl = response.bigPhotoUrl;

                            Account account = App.getInstance().getAccount();
                            account.setLowPhotoUrl(lowPhotoUrl);
                            account.setNormalPhotoUrl(middlePhotoUrl);
                            account.setBigPhotoUrl(bigPhotoUrl);
                            account.setPhotoInvalid(0);
                            account.saveData();

                            // Status 0 is set only after account.saveData() returns. If saveData
                            // throws, the catch below sets -1 instead.
                            photo.setStatus(0);
                            WeDataBase.getInstance().getUploadPhotoDao().update(photo);

                        } else {
                            //保存图片动态
                            String originImgUrl = response.originPhotoUrl;
                            String imgUrl = response.normalPhotoUrl;
                            String previewImgUrl = response.previewPhotoUrl;
                            // The row stays at status 2 until savePhotoRecord's own request sets 0
                            // or -1.
                            savePhotoRecord(photo, originImgUrl, imgUrl, previewImgUrl);
                        }
                    } catch (Throwable throwable) {
                        // Any throwable while the response is handled marks the row -1 and keeps
                        // the callback from crashing.
                        Logger.logDebug(tag, throwable.getLocalizedMessage());

                        photo.setStatus(-1);
                        WeDataBase.getInstance().getUploadPhotoDao().update(photo);
                    }
                }


                @Override
                public void onError(@NonNull Call<UploadImageBean> call, @NonNull Throwable t) {
                    super.onError(call, t);
                    // A failed call marks the row -1, after the base ApiCallback handling. The
                    // local file is not deleted on this path.
                    photo.setStatus(-1);
                    WeDataBase.getInstance().getUploadPhotoDao().update(photo);
                }
            });

        } catch (Exception e) {
            // Catches failures while the request is built or enqueued and marks the row -1, so the
            // row never stays at 2 when no upload was started.
            e.printStackTrace();
            Logger.logDebug(tag, e.getLocalizedMessage());

            photo.setStatus(-1);
            WeDataBase.getInstance().getUploadPhotoDao().update(photo);
        }


    }

    /**
     * Only logs the progress. It is not posted to any LiveData.
     */
    private static void logUploadProgress(int progress) {
        Logger.logDebug("CRequest", "progress:" + progress + "%");
    }

    /**
     * Posts the uploaded URLs as a new photo item with empty comment and location fields. If this
     * request fails, the row is set to status -1, as a failed upload is.
     */
    private void savePhotoRecord(final UploadPhoto photo, final String originPhotoUrl,
                                 final String imgUrl, final String previewImgUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", Long.toString(App.getInstance().getAccountId()));
        map.put("accessToken", App.getInstance().getAccessToken());
        // accessMode and itemType are sent as fixed 0 values with every post.
        map.put("accessMode", "0");
        map.put("itemType", Integer.toString(0));
        map.put("comment", "");
        map.put("imgUrl", imgUrl);
        map.put("videoUrl", "");
        map.put("originImgUrl", originPhotoUrl);
        map.put("previewImgUrl", previewImgUrl);
        map.put("postArea", "");
        map.put("postCountry", "");
        map.put("postCity", "");
        map.put("postLat", "");
        map.put("postLng", "");

        RequestHelper.postRequest("photos.new.inc.php", map, new RequestHelper.RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The Image is built from the response's photo object. optJSONObject returns null
                // when that key is missing or is not an object.
                JSONObject imageJson = json.optJSONObject("photo");
                Image image = new Image(imageJson);
                //add to account images
                App.getInstance().addPhoto(image);

                EventTracker.getInstance(getApplication())
                        .logEvent("selfile_pic_editpage_add_success");
                // The check for exactly 9 runs after addPhoto, so the full event fires only on the
                // add that brings the count to 9, not on later adds.
                if (App.getInstance().getPhotosCount() == 9) {
                    EventTracker.getInstance(getApplication())
                            .logEvent("selfile_pic_editpage_full");
                }

                // Records the new Image's id on the row along with status 0, which ends the
                // feed-upload flow.
                photo.setStatus(0);
                photo.setImageId(image.getId());
                WeDataBase.getInstance().getUploadPhotoDao().update(photo);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                photo.setStatus(-1);
                WeDataBase.getInstance().getUploadPhotoDao().update(photo);
            }
        });
    }
}
