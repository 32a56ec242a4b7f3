/*
 * Builds the user's own profile screen: avatar, name, photo count, profile-completion percentage,
 * coin balance, VIP or anchor panels, and an Instagram photo pager. onCreate attaches an observer
 * to UserPhotoViewModel's photo LiveData, and onViewCreated starts the load and observes the local
 * Account row to refresh counters and panels. Instagram display combines four inputs in
 * updateInsStatus: App's stored ins photo count, InstagramHelper's access token, whether the pager
 * has an adapter yet, and instagramLoaded. EventBus is registered in onViewCreated and
 * unregistered in onDestroyView, so InstagramRefreshEvent re-runs the Instagram path only while a
 * view exists. A reconnect dialog built while the fragment is hidden waits in pendingDialog until
 * onHiddenChanged unhides it.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.chat.UserPhotoViewModel;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.event.InstagramRefreshEvent;
import com.velnedor.meetchat.dating.adapter.InsPhotoPagerAdapter;
import com.velnedor.meetchat.dating.dialogs.CheckInDialog;
import com.velnedor.meetchat.dating.dialogs.WePickImageDialog;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.InsBean;
import com.velnedor.meetchat.dating.model.UserPhotoBean;
import com.velnedor.meetchat.dating.util.CloudVision;
import com.velnedor.meetchat.dating.util.InstagramHelper;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.velnedor.meetchat.dating.view.Shimmer;
import com.velnedor.meetchat.dating.view.ShimmerFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick dispatches taps from every view wired in
 * bindClickListeners.
 */
public class MyProfileFragment extends BaseFragment implements View.OnClickListener, Constants {

    private SimpleDraweeView profilePhoto;
    private TextView profileNickname;
    private DotsIndicator dotsIndicator;
    private TextView photoCountText;
    private TextView profileCountText;
    private ImageView genderIcon;
    private TextView coinsText;

    private TextView anchorIncomeText;
    private View vipBuyContainer;
    private ViewPager insPager;
    private View connectInsButton;
    private View insProgressView;
    private View connectInsView;

    private ShimmerFrameLayout shimmerContainer;
    private UserPhotoViewModel userPhotoViewModel;
    private View profileItemPhoto;

    private View anchorContainer;

    private View vipLogo;
    private ImageView vipStatusIcon;

    /**
     * 0 初始状态
     * -1 加载失败
     * 1 加载成功
     */
    private int photoLoadState;

    /**
     * The three values match the photoLoadState doc above; onClick reads them to decide whether a
     * tap on profileItemPhoto opens the editor, retries, or does nothing.
     */
    private final int successState = 1;
    private final int failedState = -1;
    private final int loadingState = 0;
    /**
     * Written to the saved-state bundle under "restore" in onSaveInstanceState.
     */
    private Boolean restoreFlag = false;
    /**
     * Set to true once fetchUserInfo succeeds. When a token exists but no photos are stored,
     * updateInsStatus shows the progress view while this is false and the connect button again
     * once it is true.
     */
    private boolean instagramLoaded = false;
    /**
     * Holds a reconnect dialog built while isHidden() was true. onHiddenChanged shows it once the
     * fragment is unhidden.
     */
    private Dialog pendingDialog;

    /**
     * Assigns every view field before bindClickListeners runs, because that method reads
     * connectInsButton, connectInsView, vipBuyContainer and profileItemPhoto and then calls
     * updateInsStatus, which touches insPager and insProgressView; calling it earlier would hit
     * null fields.
     */
    private void bindViews(View root) {

        connectInsView = root.findViewById(R.id.tvConnectIns);
        anchorIncomeText = root.findViewById(R.id.tvAnchorIncome);
        connectInsButton = root.findViewById(R.id.btnConnectIns);
        insProgressView = root.findViewById(R.id.insProgress);
        genderIcon = root.findViewById(R.id.iv_gender);
        coinsText = root.findViewById(R.id.tv_coins);
        vipBuyContainer = root.findViewById(R.id.vipBuyContainer);
        shimmerContainer = root.findViewById(R.id.shimmerContainer);
        vipStatusIcon = root.findViewById(R.id.iv_vip_status);
        profilePhoto = root.findViewById(R.id.profilePhoto);
        profileNickname = root.findViewById(R.id.profileNickname);
        dotsIndicator = root.findViewById(R.id.dotsIndicator);
        photoCountText = root.findViewById(R.id.tv_photo_count);
        profileCountText = root.findViewById(R.id.tv_profile_count);
        insPager = root.findViewById(R.id.insPager);
        profileItemPhoto = root.findViewById(R.id.profileItemPhoto);
        vipLogo = root.findViewById(R.id.vipLogo);
        anchorContainer = root.findViewById(R.id.anchorContainer);

        bindClickListeners(root);
    }


    private void bindClickListeners(View root) {
        root.findViewById(R.id.addPhoto).setOnClickListener(this);
        root.findViewById(R.id.iv_addPhoto).setOnClickListener(this);
        root.findViewById(R.id.profilePhoto).setOnClickListener(this);
        root.findViewById(R.id.btnRecharge).setOnClickListener(this);
        root.findViewById(R.id.btnSetting).setOnClickListener(this);
        root.findViewById(R.id.btnEdit).setOnClickListener(this);
        root.findViewById(R.id.insProgress).setOnClickListener(this);
        root.findViewById(R.id.btnPreview).setOnClickListener(this);
        root.findViewById(R.id.btnCheckIn).setOnClickListener(this);
        profileItemPhoto.setOnClickListener(this);

        connectInsButton.setOnClickListener(this);
        connectInsView.setOnClickListener(this);
        vipBuyContainer.setOnClickListener(this);

        // A sex value of 0 selects the male icon; any other value falls to the female icon.
        if (App.getInstance().getSex() == 0) {
            genderIcon.setImageResource(R.mipmap.ic_male);
        } else {
            genderIcon.setImageResource(R.mipmap.ic_female);
        }

        updateInsStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && pendingDialog != null) {
            pendingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pendingDialog = null;
                }
            });
            pendingDialog.show();
        }
    }

    /**
     * Chooses which Instagram views are visible. With a stored count above 0, the pager appears
     * once an adapter exists, otherwise the progress view does. With a count of 0: no token shows
     * the connect button; a token with instagramLoaded false shows progress; a token with
     * instagramLoaded true shows the connect button again. Example: count 0, token set, fetch
     * returned zero media → instagramLoaded true → connect views visible, progress hidden.
     */
    private void updateInsStatus() {
        int count = App.getInstance().getInsPhotosCount();
        if (count > 0) {
            Log.d("instagram", "updateInsStatus has photos");
            connectInsButton.setVisibility(View.INVISIBLE);
            connectInsView.setVisibility(View.INVISIBLE);
            // A null adapter means bindInsPhotos has not run yet, so the progress view stands in
            // until the photos are bound.
            PagerAdapter pagerAdapter = insPager.getAdapter();
            if (pagerAdapter != null) {
                insPager.setVisibility(View.VISIBLE);
                insProgressView.setVisibility(View.INVISIBLE);
            } else {
                insProgressView.setVisibility(View.VISIBLE);
                insPager.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.d("instagram", "updateInsStatus no photos");
            insPager.setVisibility(View.INVISIBLE);
            String accessToken = InstagramHelper.getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                connectInsButton.setVisibility(View.VISIBLE);
                connectInsView.setVisibility(View.VISIBLE);
                insProgressView.setVisibility(View.INVISIBLE);
            } else {
                if (!instagramLoaded) {
                    connectInsButton.setVisibility(View.INVISIBLE);
                    connectInsView.setVisibility(View.INVISIBLE);
                    insProgressView.setVisibility(View.VISIBLE);
                } else {
                    insProgressView.setVisibility(View.INVISIBLE);
                    connectInsButton.setVisibility(View.VISIBLE);
                    connectInsView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", restoreFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the cached images for the current account before the observer is attached, so
        // saveImages in handleUserPhotos repopulates the table from the fresh response.
        WeDataBase.getInstance().getAccountDao().deleteImages(App.getInstance().getAccountId());
        userPhotoViewModel = ViewModelProviders.of(this).get(UserPhotoViewModel.class);
        userPhotoViewModel.getUserPhotoLiveData().observe(this, new Observer<UserPhotoBean>() {
            @Override
            public void onChanged(UserPhotoBean data) {
                handleUserPhotos(data);

            }

            public void handleUserPhotos(@Nullable UserPhotoBean data) {
                // A null result marks the load as failed, which lets a tap on profileItemPhoto
                // show a toast and call loadUserPhotos again.
                if (data == null) {
                    photoLoadState = failedState;
                    return;
                }
                photoLoadState = successState;
                Log.d("ciao", "getUserPhoto onSuccess ");
                List<Image> photos = data.getPhotos();
                if (photos != null) {
                    WeDataBase.getInstance().getAccountDao().saveImages(photos);
                }
                List<UserPhotoBean.InsPhoto> ins = data.getIns();
                if (ins != null && !ins.isEmpty()) {
                    // The count is only set when none is stored yet, so an existing nonzero count
                    // is kept even if the server list is a different size.
                    if (App.getInstance().getInsPhotosCount() == 0) {
                        App.getInstance().setInsPhotosCount(ins.size());
                    }
                    bindInsPhotos(null, ins);
                    updateInsStatus();
                    String accessToken = InstagramHelper.getAccessToken();

                    // The server holds Instagram photos but there is no local token, so the user
                    // is asked to log in to Instagram again.
                    if (TextUtils.isEmpty(accessToken)) {
                        showReconnectDialog();
                    }

                } else {
                    // No Instagram photos came from the server. If a token exists, loadInsPhotos
                    // fetches them directly from Instagram instead.
                    String token = InstagramHelper.getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        loadInsPhotos();
                    }
                }
            }
        });
    }

    /**
     * 加载多图 数据
     */
    private void loadUserPhotos() {
        // While the state is loadingState, onClick ignores taps on profileItemPhoto until the
        // observer sets success or failure.
        photoLoadState = loadingState;
        userPhotoViewModel.loadUserPhoto(App.getInstance().getAccountId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Name and avatar come from values cached in App, so they show before any network result;
        // a null or empty URL leaves the avatar untouched (see showProfilePhoto).
        View root = inflater.inflate(R.layout.fragment_we_my_profile, container, false);
        bindViews(root);
        profileNickname.setText(App.getInstance().getFullname());
        showProfilePhoto(App.getInstance().getValidLowPhotoUrl());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with unregister in onDestroyView, so each created view registers
        // once.
        EventBus.getDefault().register(this);
        Log.d("ciao", "getUserPhoto start ");
        loadUserPhotos();
        // Observed with the view lifecycle owner, so these view updates stop when the view is
        // destroyed and restart with the next one.
        LiveData<Account> liveData = WeDataBase.getInstance().getAccountDao().getLiveAccount(App.getInstance().getAccountId());
        liveData.observe(getViewLifecycleOwner(), new Observer<Account>() {
            @Override
            public void onChanged(Account account) {
                handleAccount(account);
            }

            public void handleAccount(Account account) {
                if (account == null) {
                    return;
                }
                photoCountText.setText(String.valueOf(account.getPhotosCount()));
                int[] reportData = ProfileReportUtil.getProfileCompletion();
                // Computes completed*100/total with integer division, so the result truncates.
                // Example: reportData {7, 9} → 700/9 = 77 → "77%".
                int score = reportData[0] * 100 / reportData[1];
                profileCountText.setText(String.format(Locale.ENGLISH, "%d%%", score));
                coinsText.setText(String.valueOf(App.getInstance().getBalance()));
                if (App.getInstance().isPro()) {
                    vipLogo.setVisibility(View.VISIBLE);
                } else {
                    vipLogo.setVisibility(View.INVISIBLE);
                }
                // Premium user types get the anchor panel with their revenue, and the VIP purchase
                // card is hidden for them.
                if (App.getInstance().isPremiumUserType()) {
                    vipBuyContainer.setVisibility(View.GONE);
                    anchorContainer.setVisibility(View.VISIBLE);
                    anchorIncomeText.setText(String.valueOf(App.getInstance().getAccount().getRevenue()));
                } else {
                    anchorContainer.setVisibility(View.GONE);
                    // The remote flag decides whether the VIP status icon appears at all. The buy
                    // card shows only for users who are neither pro nor in female pro mode;
                    // everyone else sees the enabled icon without the card.
                    boolean openRemoteEntry = App.getInstance().getRemoteBoolean("trigger_enable_vip_profile_entry");
                    if (openRemoteEntry) {
                        vipStatusIcon.setVisibility(View.VISIBLE);
                        //仅 未购买用户显示
                        if (!App.getInstance().isPro() && !App.getInstance().isFemaleProModeActive()) {
                            vipStatusIcon.setImageResource(R.drawable.vip_disable);
                            vipBuyContainer.setVisibility(View.VISIBLE);
                        } else {
                            vipBuyContainer.setVisibility(View.GONE);
                            vipStatusIcon.setImageResource(R.drawable.vip_enable);
                        }
                    } else {
                        vipBuyContainer.setVisibility(View.GONE);
                        vipStatusIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        startShimmer();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates only between onResume and onPause.
        shimmerContainer.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerContainer.stopShimmer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InstagramRefreshEvent event) {
        updateInsStatus();
        loadInsPhotos();
    }


    /**
     * Applies the shimmer at the first pre-draw, after layout has run. The listener removes itself
     * first so this happens once. Returning false cancels that frame, so the next draw already
     * uses the shimmer.
     */
    private void startShimmer() {
        shimmerContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        shimmerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        Shimmer shimmer = new Shimmer.ShimmerBuilder()
                                .setBaseAlpha(0.2f)
                                .setHighlightAlpha(1.0f)
                                .setDuration(2500)
                                .setDropoff(0.5f)
                                .build();
                        shimmerContainer.setShimmer(shimmer);
                        return false;
                    }
                });
    }

    /**
     * Does nothing without a token. On success it sets instagramLoaded, starts the upload, and
     * binds the pager from the fetched InsBean without waiting for the upload result.
     */
    private void loadInsPhotos() {
        String token = InstagramHelper.getAccessToken();
        Log.d("instagram", "getInsPhotosWithToken " + token);

        if (!TextUtils.isEmpty(token)) {
            InstagramHelper.fetchUserInfo(token, new InstagramHelper.InsCallback() {
                @Override
                public void onSuccess(InsBean insBean) {
                    int mediaCount = insBean.data.size();
                    instagramLoaded = true;
                    // Zero media shows a toast. Because instagramLoaded is already true,
                    // updateInsStatus then shows the connect button rather than the progress view.
                    if (mediaCount == 0) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.instagram_nophoto, Toast.LENGTH_SHORT).show();
                        }
                        updateInsStatus();
                        return;
                    }
                    Log.d("instagram", "onSuccess " + mediaCount);
                    // The upload's success callback is empty; only an upload error surfaces, as a
                    // toast followed by a status refresh.
                    InstagramHelper.uploadPhotos(insBean, new RequestHelper.RequestCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {

                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.instagram_error, Toast.LENGTH_SHORT).show();
                            }
                            updateInsStatus();
                        }
                    });
                    bindInsPhotos(insBean, null);
                    updateInsStatus();
                }

                @Override
                public void onFailed(int error) {
                    Log.d("instagram", "onFailed " + error);
                    // An error code of -1 prompts the user to reconnect; other codes only refresh
                    // the visibility.
                    if (error == -1) {
                        showReconnectDialog();
                    }
                    updateInsStatus();
                }
            });
        }
    }

    /**
     * 弹窗 重新连接 ins
     */
    private void showReconnectDialog() {
        // No host activity means no dialog is built or deferred.
        if (getActivity() == null) return;
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.recon_ins_ac)
                .setMessage(R.string.recon_ins_msg)
                .setPositiveButton(R.string.recon_to_ins, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InstagramHelper.startLogin(getActivity());
                    }
                })
                .setNegativeButton(R.string.do_it_later, null)
                .create();
        // When isHidden() is true, the dialog is kept in pendingDialog rather than shown now.
        if (isHidden()) {
            // A later call while still hidden replaces any previously pending dialog.
            pendingDialog = dialog;
        } else {
            dialog.show();
        }
    }

    /**
     * Creates the adapter and links the dots indicator only on the first call. An InsBean takes
     * precedence over the server list; with both null, only the adapter creation happens. Once an
     * adapter exists, updateInsStatus shows the pager whenever the stored count is above 0.
     */
    private void bindInsPhotos(InsBean bean, List<UserPhotoBean.InsPhoto> insPhotos) {
        InsPhotoPagerAdapter insPhotoAdapter = (InsPhotoPagerAdapter) insPager.getAdapter();
        if (insPhotoAdapter == null) {
            insPhotoAdapter = new InsPhotoPagerAdapter();
            insPager.setAdapter(insPhotoAdapter);
            dotsIndicator.setViewPager(insPager);
        }
        if (bean != null) {
            insPhotoAdapter.loadPhotos(bean);
            insPhotoAdapter.notifyDataSetChanged();
        } else if (insPhotos != null) {
            insPhotoAdapter.setPhotos(insPhotos);
            insPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理 头像 更换
     * 上传头像图
     */
    private void pickProfilePhoto() {
        // The picked file is shown at once as a local preview. checkAndUploadImage then reports
        // progress through LiveData, and the observer swaps the avatar by status. Each pick adds a
        // new observer tied to the fragment lifecycle.
        WePickImageDialog.show(getActivity(), true, new WePickImageDialog.OnImagePickListener() {
            @Override
            public void onImagePicked(Uri uri, File file) {
                String thumbnailFilePath = Uri.fromFile(file).toString();
                showProfilePhoto(thumbnailFilePath);
                final LiveData<UploadPhoto> liveData = userPhotoViewModel.checkAndUploadImage(file, 1);
                liveData.observe(MyProfileFragment.this, new Observer<UploadPhoto>() {
                    @Override
                    public void onChanged(UploadPhoto uploadPhoto) {
                        handleUploadResult(uploadPhoto);
                    }

                    public void handleUploadResult(UploadPhoto uploadPhoto) {
                        // Status 0 shows the account's low-resolution URL, posted to the view's
                        // queue, and logs an event. Statuses 1 and 2 show the upload URL. Status
                        // -1 reverts to the account URL. Status -2 shows the invalid-photo dialog,
                        // reverts and logs. Any other status changes nothing.
                        switch (uploadPhoto.getStatus()) {
                            case 0:
                                profilePhoto.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProfilePhoto(App.getInstance().getAccount().getLowPhotoUrl());
                                    }
                                });
                                EventTracker.getInstance(getActivity()).logEvent("selfie_reset_photo_time");
                                break;
                            case 1:
                            case 2:
                                showProfilePhoto(uploadPhoto.getUrl());
                                break;
                            case -1:
                                //头像 过去显示
                                showProfilePhoto(App.getInstance().getAccount().getLowPhotoUrl());
                                break;
                            case -2:
                                CloudVision.showInvalidPhotoDialog(getActivity());
                                //头像 恢复 历史
                                showProfilePhoto(App.getInstance().getAccount().getLowPhotoUrl());
                                EventTracker.getInstance(getContext()).logEvent("photo_detect_wrong", "avatar");
                                break;
                        }
                    }
                });


            }

            @Override
            public void onPickFailed(int error) {

            }
        });
    }

    /**
     * A null or empty path is ignored, so the previously shown image stays.
     */
    private void showProfilePhoto(String thumbnailFilePath) {
        if (thumbnailFilePath != null && thumbnailFilePath.length() > 0) {
            profilePhoto.setImageURI(thumbnailFilePath);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profilePhoto) {
            pickProfilePhoto();
        } else if (id == R.id.profileItemPhoto) {
            // In loadingState neither branch matches, so the tap has no effect.
            if (photoLoadState == successState) {
                PhotoEditActivity.start(v.getContext());
            } else if (photoLoadState == failedState) {
                Toast.makeText(v.getContext(), R.string.get_image_retry, Toast.LENGTH_SHORT).show();
                loadUserPhotos();
            }
        } else if (id == R.id.btnSetting) {
            Intent intent = new Intent(getActivity(), WeSettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.vipBuyContainer) {
            EventTracker.getInstance(v.getContext()).logEvent("selfile_purchase_card_click");
            boolean openRemoteEntry = App.getInstance().getRemoteBoolean("trigger_enable_vip_profile_entry");
            // With the remote flag on, non-pro users go to the subscription page and pro users to
            // the balance screen. With the flag off, everyone goes to the balance screen.
            if (openRemoteEntry) {
                if (!App.getInstance().isPro()) {
                    PaymentHelper.showSubscriptionPage(getActivity(), "entry_profile_vip");
                }else {
                    WeBalanceActivity.launch(getActivity(), "entry_profile_vip");
                }
            } else {
                WeBalanceActivity.launch(getActivity(), "entry_profile_vip");
            }

        } else if (id == R.id.btnRecharge) {
            EventTracker.getInstance(v.getContext()).logEvent("selfile_purchase_card_click");
            WeBalanceActivity.launch(getContext(), "entry_profile_vip");
        } else if (id == R.id.btnEdit) {
            Intent intent = new Intent(v.getContext(), ProfileEditActivity.class);
            startActivity(intent);
        } else if (id == R.id.btnConnectIns || id == R.id.tvConnectIns || id == R.id.insProgress) {
            EventTracker.getInstance(getActivity()).logEvent("ins_selfie_connect_click");
            InstagramHelper.startLogin(v.getContext());
        } else if (id == R.id.btnPreview) {
            Account account = App.getInstance().getAccount();
            // Opens the user's own public profile in "preview" mode using the account id held in
            // App.
            WeUserProfileActivity.start(v.getContext(), "preview", account.getId());
        } else if (id == R.id.btnCheckIn) {
            //goto checkin
            CheckInDialog.show(requireActivity());
        }
    }

}
