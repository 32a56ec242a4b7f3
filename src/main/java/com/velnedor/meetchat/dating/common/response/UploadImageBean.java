package com.velnedor.meetchat.dating.common.response;

/**
 * URLs of an uploaded image: imgUrl for chat images, the photo sizes for profile photos.
 */
public class UploadImageBean extends BaseBean {
    public String imgUrl;
    public String lowPhotoUrl;
    public String normalPhotoUrl;
    public String bigPhotoUrl;
    public String originPhotoUrl;
    public String previewPhotoUrl;
}
