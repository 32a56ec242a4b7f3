/*
 * An activity shown as a dialog that asks the user to spend coins either to unlock a profile that
 * liked them (type 1) or to rewind a swipe (type 2). The intent carries "type" (default 1) and an
 * optional Profile whose low-resolution photo fills the avatar. bindContent picks the header,
 * message, button label and remote-config cost for the type, and onOkClick reads the same extras
 * again to act. Results go out through two static callbacks, which run only when non-null and are
 * cleared in onDestroy.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.WeCallback;
import com.facebook.drawee.view.SimpleDraweeView;

public class CoinsNoticeDialog extends ActivityBase {

    private TextView messageView, coinsCostView, okButton;
    private SimpleDraweeView likeAvatarView, rewindAvatarView;
    private View likeHeaderView, rewindHeaderView;
    /**
     * Static, so they can be reached without a reference to this activity instance; onDestroy
     * nulls both so that neither outlives this screen.
     */
    private static WeCallback.Callback<Boolean> unlockCallback, rewindCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coins_cost);
        initViews();
        bindContent();
    }

    private void initViews() {
        findViewById(R.id.darkBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.whiteBackground).setOnClickListener(new View.OnClickListener() {
            // The listener makes the panel clickable, so taps on it are consumed by the panel
            // itself and not passed to views behind it.
            @Override
            public void onClick(View v) {

            }
        });
        messageView = findViewById(R.id.tvMsg);
        likeAvatarView = findViewById(R.id.likeAvatar);
        likeHeaderView = findViewById(R.id.likeHeader);
        rewindAvatarView = findViewById(R.id.rewindAvatar);
        rewindHeaderView = findViewById(R.id.rewindHeader);
        coinsCostView = findViewById(R.id.tvCoinsCost);
        okButton = findViewById(R.id.btnOk);
    }

    private void bindContent() {
        int type = getIntent().getIntExtra("type", 1);
        Profile profile = getIntent().getParcelableExtra("profile");
        int coinsCost = 0;
        // A missing profile gives an empty URL, so the avatar shows no image instead of throwing.
        String avatar = profile == null ? "" : profile.getLowPhotoUrl();
        // Type 1 reads "like_me_coins_cost" and shows the like header, while type 2 reads
        // "undo_coins_cost" and shows the rewind header. Any other type keeps the cost at 0 and
        // leaves the layout defaults in place.
        if (type == 1) {
            coinsCost = App.getInstance().getRemoteInt("like_me_coins_cost");
            likeHeaderView.setVisibility(View.VISIBLE);
            rewindHeaderView.setVisibility(View.GONE);
            likeAvatarView.setImageURI(avatar);
            messageView.setText(R.string.unlock_like_me_msg);
            okButton.setText(R.string.polish);
        } else if (type == 2) {
            coinsCost = App.getInstance().getRemoteInt("undo_coins_cost");
            likeHeaderView.setVisibility(View.GONE);
            rewindHeaderView.setVisibility(View.VISIBLE);
            rewindAvatarView.setImageURI(avatar);
            messageView.setText(R.string.rewind_coins_msg);
            okButton.setText(R.string.action_rewind);
        }
        // The cost is formatted into the string; for example, a remote value of 50 fills in "50".
        coinsCostView.setText(getString(R.string.it_costs_s_coins, String.valueOf(coinsCost)));
    }

    public void onOkClick(View view) {
        int type = getIntent().getIntExtra("type", 1);
        Profile profile = getIntent().getParcelableExtra("profile");
        if (type == 1) {
            // Progress stays visible until the unlock call answers; the handler then forwards the
            // result, hides progress and closes the screen, in that order.
            showProgress();
            ProfileReportUtil.unlockProfile(this, profile, new WeCallback.Callback<Boolean>() {
                @Override
                public void onCallback(Boolean arg) {
                    if (unlockCallback != null) {
                        unlockCallback.onCallback(arg);
                    }
                    hideProgress();
                    finish();
                }
            });
        } else if (type == 2) {
            // Rewind makes no server call here: it reports true and closes at once. For any type
            // other than 1 or 2, OK does nothing and the screen stays open.
            if (rewindCallback != null) {
                rewindCallback.onCallback(true);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewindCallback = null;
        // Cleared after super.onDestroy so that no later screen receives a callback registered for
        // this one.
        unlockCallback = null;
    }
}
