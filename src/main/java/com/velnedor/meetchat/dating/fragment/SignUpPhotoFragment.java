/*
 * Sign-up step for the profile photo. Tapping the image opens a picker, and the continue check
 * uploads the picked file through UserPhotoViewModel before moving on. photoFile holds the local
 * pick and photoUrl the uploaded address. A new pick clears photoUrl, so each new photo is
 * uploaded before continueSignUp runs. Upload results arrive through LiveData, and onDataReady
 * passes photoUrl into the shared sign-up Data.
 */
package com.velnedor.meetchat.dating.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.chat.UserPhotoViewModel;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.dialogs.WePickImageDialog;
import com.velnedor.meetchat.dating.util.CloudVision;

import java.io.File;

public class SignUpPhotoFragment extends SignUpBaseFragment {

    private ImageView userPhotoView;

    /**
     * Empty or null until an upload succeeds; a non-empty value means the current photoFile is
     * already uploaded.
     */
    private String photoUrl;
    private File photoFile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        userPhotoView = rootView.findViewById(R.id.userPhoto);
        userPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        // Continue is enabled even without a photo, because canContinue opens the picker in that
        // case.
        setContinueEnabled(true);
        EventTracker.getInstance(getActivity()).logEvent("sign_up_photo");
    }

    @Override
    protected boolean canContinue() {
        EventTracker.getInstance(getActivity()).logEvent("signuo_photo_continue_click");
        if (!isAdded()) {
            return false;
        }
        if (photoFile == null) {
            pickPhoto();
            return false;
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            continueSignUp();
            return false;
        }
        showProgress();
        // The ViewModel is scoped to this fragment, so repeated continue taps reuse the same
        // instance.
        final LiveData uploadResult = ViewModelProviders.of(this).get(UserPhotoViewModel.class).checkAndUploadImage(photoFile, 3);
        uploadResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleUploadStatus((UploadPhoto) o);
            }

            public void handleUploadStatus(UploadPhoto photo) {
                Log.d("onChanged-->","status:"+photo.getStatus());
                // A status other than these three leaves the observer attached and the progress
                // shown, waiting for a later update.
                int status = photo.getStatus();
                // 0: uploaded, -2: photo rejected by detection, -1: network error
                if (status == 0) {
                    uploadResult.removeObserver(this);
                    // The stored URL is read from the account, not from the UploadPhoto value.
                    photoUrl = App.getInstance().getAccount().getLowPhotoUrl();
                    hideProgress();
                    continueSignUp();
                } else if (status == -2) {
                    uploadResult.removeObserver(this);
                    hideProgress();
                    EventTracker.getInstance(getContext()).logEvent("photo_detect_wrong", "sign_up_avatar");
                    CloudVision.showInvalidPhotoDialog(getActivity());
                } else if (status == -1) {
                    uploadResult.removeObserver(this);
                    hideProgress();
                    Toast.makeText(getContext(), R.string.msg_photo_upload_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return false;
    }

    @Override
    public void onDataReady(WeSignUpProfileActivity.Data data) {
        data.photo = photoUrl;
    }

    private void pickPhoto() {
        // Returns without opening the picker when the fragment is detached or its state is already
        // saved.
        if(!isAdded()) {
            return;
        }
        if(isStateSaved()) {
            return;
        }
        WePickImageDialog.show(requireActivity(), true, new WePickImageDialog.OnImagePickListener() {
            @Override
            public void onImagePicked(Uri photoUri, File photoFile) {
                // Resetting photoUrl marks the new file as not yet uploaded, so the next continue
                // uploads it.
                photoUrl = "";
                SignUpPhotoFragment.this.photoFile = photoFile;
                // Clearing first makes ImageView load the new URI even if it equals the previous
                // one, which it would otherwise skip.
                userPhotoView.setImageURI(null);
                userPhotoView.setImageURI(photoUri);
                continueButton.setText(R.string.action_continue);
            }

            @Override
            public void onPickFailed(int error) {
            }
        });
    }

}
