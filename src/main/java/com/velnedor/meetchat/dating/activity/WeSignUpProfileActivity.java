/*
 * Runs multi-step sign-up. A pager with swiping turned off shows one fragment per step, and every
 * step reads and fills one shared Data object through the Callback methods. initFragments takes
 * the account origin and ids from the launch intent and builds the step list, adding email and
 * password steps only for email sign-up. onContinue lets the current step write its input, then
 * moves forward or submits from the last step; onBack and the system Back move backward.
 * submitSignUp posts the collected fields; when the login is saved it opens tag editing and logs
 * sign-up and age-bucket events, otherwise it shows a message chosen by error code.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.fragment.SignUpBaseFragment;
import com.velnedor.meetchat.dating.fragment.SignUpBirthdayFragment;
import com.velnedor.meetchat.dating.fragment.SignUpEmailFragment;
import com.velnedor.meetchat.dating.fragment.SignUpGenderFragment;
import com.velnedor.meetchat.dating.fragment.SignUpNickFragment;
import com.velnedor.meetchat.dating.fragment.SignUpPasswordFragment;
import com.velnedor.meetchat.dating.fragment.SignUpPhotoFragment;
import com.velnedor.meetchat.dating.view.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class WeSignUpProfileActivity extends ActivityBase implements SignUpBaseFragment.Callback {
    /**
     * Holds everything gathered across the steps; unless a step sets them, year, month, day and
     * sex go to the server as 1991, 1, 1 and 0.
     */
    public static class Data implements Parcelable{
        public String nickname;
        public String email;
        public String phone;
        public String password;
        public String facebookId;
        public int year = 1991;
        public int month = 1;
        public int day = 1;
        public int sex = 0;
        public int status = 1;
        public String googleId;
        public String photo;
        public String origin;
        public String snapId;

        public Data() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them; a new field needs the same
         * position in both, or later values land in the wrong fields.
         */
        protected Data(Parcel in) {
            nickname = in.readString();
            email = in.readString();
            phone = in.readString();
            password = in.readString();
            facebookId = in.readString();
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
            sex = in.readInt();
            status = in.readInt();
            googleId = in.readString();
            photo = in.readString();
            origin = in.readString();
            snapId =in.readString();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeString(password);
            dest.writeString(facebookId);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
            dest.writeInt(sex);
            dest.writeInt(status);
            dest.writeString(googleId);
            dest.writeString(photo);
            dest.writeString(origin);
            dest.writeString(snapId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this CREATOR so getParcelable can rebuild Data from the saved state.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * type becomes the origin; initFragments stores the id only for "fb", "gg" and "snap", and
     * nick and email fill Data only where still null.
     */
    public static void startWithAccount(Context context, String type, String id, String name, String email) {
        Intent i = new Intent(context, WeSignUpProfileActivity.class);
        i.putExtra("origin", type);
        i.putExtra("id", id);
        i.putExtra("nick", name);
        i.putExtra("email", email);
        context.startActivity(i);
    }

    /**
     * With origin "phone" the number goes to Data.phone and the email and password steps are left
     * out.
     */
    public static void startWithPhone(Context context, String phone) {
        Intent i = new Intent(context, WeSignUpProfileActivity.class);
        i.putExtra("origin", "phone");
        i.putExtra("phone", phone);
        context.startActivity(i);
    }

    /**
     * Origin "email" is the one flow that adds the email and password steps.
     */
    public static void startWithEmail(Context context) {
        Intent i = new Intent(context, WeSignUpProfileActivity.class);
        i.putExtra("origin", "email");
        context.startActivity(i);
    }


    CustomScrollViewPager viewPager;
    ViewPagerFragmentAdapter pagerAdapter;
    private View stepIndicator;
    private LinearLayout totalStepLayout;
    /**
     * Shared with every step through getData and kept in saved state under "data".
     */
    private Data profileData;
    /**
     * List order is page order; onContinue treats the last index as the submit step.
     */
    List<SignUpBaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_signup_profile);

        // A restored Data keeps the values entered before recreation.
        if (savedInstanceState != null)
            profileData = savedInstanceState.getParcelable("data");

        if (profileData == null)
            profileData = new Data();

        viewPager = (CustomScrollViewPager) findViewById(R.id.ViewPagerLayout);
        stepIndicator = findViewById(R.id.stepIndicator);
        totalStepLayout = findViewById(R.id.totalStep);
        // initFragments re-applies origin and ids from the intent; a restored nickname and email
        // stay.
        initFragments();
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new ViewPagerFragmentAdapter(fm, fragments);
        setupViewPager();
    }

    public void setupViewPager() {
        // Swiping is off, so pages change only through onContinue, onBack and the system Back
        // button.
        viewPager.setScroll(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateStepIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * The weight is position + 1, while initFragments sets totalStepLayout's weight sum to the
     * step count; e.g. 6 steps at index 2 gives weight 3 against a sum of 6.
     */
    private void updateStepIndicator(int position) {
        ((LinearLayout.LayoutParams) stepIndicator.getLayoutParams()).weight = position + 1;
        stepIndicator.requestLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", profileData);
    }

    /**
     * The two-argument form is called by the system only for persistable activities; it stores
     * Data under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putParcelable("data", profileData);
    }

    public void initFragments() {

        // Clearing first keeps a repeat call from adding the steps twice.
        fragments.clear();

        Intent intent = getIntent();
        String origin = intent.getStringExtra("origin");

        // default account type
        if (TextUtils.isEmpty(origin))
            origin = "email";

        profileData.origin = origin;

        // Each origin fills at most one id field, from the "id" extra, or from "phone" for phone;
        // "email" sets none.
        if (origin.equals("fb"))
            profileData.facebookId = intent.getStringExtra("id");
        else if (origin.equals("gg"))
            profileData.googleId = intent.getStringExtra("id");
        else if (origin.equals("phone"))
            profileData.phone = intent.getStringExtra("phone");
        else if (origin.equals("snap"))
            profileData.snapId = intent.getStringExtra("id");

        // The null check keeps restored values; an empty string counts as already set.
        if (profileData.nickname == null)
            profileData.nickname = intent.getStringExtra("nick");
        if (profileData.email == null)
            profileData.email = intent.getStringExtra("email");

        fragments.add(new SignUpNickFragment());
        fragments.add(new SignUpBirthdayFragment());
        fragments.add(new SignUpGenderFragment());
        // E.g. "fb" gives 4 steps (nick, birthday, gender, photo) and "email" gives 6.
        if (TextUtils.equals(profileData.origin, "email")) {
            fragments.add(new SignUpEmailFragment());
            fragments.add(new SignUpPasswordFragment());
        }
        fragments.add(new SignUpPhotoFragment());

        totalStepLayout.setWeightSum(fragments.size());

        updateStepIndicator(0);

    }

    @Override
    public void onBackPressed() {
        // On the first page Back leaves the activity; otherwise it goes one page back and keeps
        // the entered data.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

        }
    }

    @Override
    public void onContinue(SignUpBaseFragment f) {
        // The step writes its input before any move, so the last step's data is in profileData
        // when submitSignUp runs.
        f.onDataReady(this.profileData);
        // E.g. with 6 steps, Continue on index 5 submits instead of paging.
        if (viewPager.getCurrentItem() == fragments.size() - 1) {
            submitSignUp();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onBack(SignUpBaseFragment f) {
        if (viewPager.getCurrentItem() == 0) {
            // Back from the first step finishes the activity rather than going through
            // onBackPressed.
            finish();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public Data getData(SignUpBaseFragment f) {
        return profileData;
    }


    public void submitSignUp() {
        Log.d("zc", "signUp start");
        // Checked before showProgress, so going offline leaves no progress indicator on screen.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        // Most values go through nullToEmpty so missing ones are sent as empty strings; gcm_regId
        // and country_code are put as returned.
        Map<String, String> data = new HashMap<>();
        data.put("fullname", nullToEmpty(profileData.nickname));
        data.put("password", nullToEmpty(profileData.password));
        data.put("photo", nullToEmpty(profileData.photo));
        data.put("email", nullToEmpty(profileData.email));
        data.put("phone", nullToEmpty(profileData.phone));
        data.put("language", Locale.getDefault().getLanguage());
        data.put("facebookId", nullToEmpty(profileData.facebookId));
        data.put("googleId", nullToEmpty(profileData.googleId));
        data.put("snapId",nullToEmpty(profileData.snapId));
        data.put("sex", Integer.toString(profileData.sex));
        data.put("year", Integer.toString(profileData.year));
        data.put("month", Integer.toString(profileData.month));
        data.put("day", Integer.toString(profileData.day));
        data.put("clientId", "1");
        data.put("origin", nullToEmpty(profileData.origin));
        data.put("gcm_regId", App.getInstance().getGcmToken());
        // The country comes from the first locale of the system configuration, not from the app's
        // resources.
        data.put("country_code", ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry());

        data.put("media_source", nullToEmpty(App.getInstance().getMediaSource()));
        data.put("version", String.valueOf(30239));
        // The copy without the password is used only for the log line.
        Map<String, String> logData = new HashMap<>(data);
        logData.remove("password");
        Log.d("ciao_sign", logData.toString());

        ApiClient.getService().signUp(data).enqueue(this, new ResponseObserver<AuthBean>() {
                    @Override
                    public void onSuccess(Call<AuthBean> call, @NonNull AuthBean bean) {
                        hideProgress();
                        // The saveLogin result picks the branch; error_code is read only when it
                        // returns false.
                        if (App.getInstance().saveLogin(bean)) {
                            App.getInstance().doNothing();
                            SignUpEditTagActivity.start(WeSignUpProfileActivity.this, profileData.origin);
                            EventTracker.getInstance(WeSignUpProfileActivity.this).logEvent("signup_success", profileData.origin);

                            // Age buckets: e.g. 30 gives "age_25_34" and 70 gives "age_65_"; an
                            // age under 18 leaves "age_" and that is still logged.
                            String event = "age_";
                            if (App.getInstance().getAge() >= 18 && App.getInstance().getAge() <= 24) {
                                event += "18_24";
                            } else if (App.getInstance().getAge() >= 25 && App.getInstance().getAge() <= 34) {
                                event += "25_34";
                            } else if (App.getInstance().getAge() >= 35 && App.getInstance().getAge() <= 44) {
                                event += "35_44";
                            } else if (App.getInstance().getAge() >= 45 && App.getInstance().getAge() <= 54) {
                                event += "45_54";
                            } else if (App.getInstance().getAge() >= 55 && App.getInstance().getAge() <= 64) {
                                event += "55_64";
                            } else if (App.getInstance().getAge() >= 65) {
                                event += "65_";
                            }
                            EventTracker.getInstance(WeSignUpProfileActivity.this).logEvent(event);
                        } else {
                            // Codes 500, 300 and 301 pick the matching string resources; any other
                            // code shows a fixed text.
                            int error_code = bean.error_code;
                            if (error_code == 500) {
                                Toast.makeText(getApplicationContext(), getText(R.string.label_multi_account_msg), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 300) {
                                Toast.makeText(getApplicationContext(), getText(R.string.error_login_taken), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 301) {
                                Toast.makeText(getApplicationContext(), getText(R.string.error_email_taken), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "sign up failed", Toast.LENGTH_SHORT).show();
                            }
                            EventTracker.getInstance(getApplicationContext()).logEvent("signup_fail");
                            Log.d("zc", "signup_fail " + error_code);
                        }
                    }

                    @Override
                    public void onError(Call<AuthBean> call, Throwable t) {
                        super.onError(call, t);
                        // The progress indicator is hidden on both the success and error paths.
                        hideProgress();
                        EventTracker.getInstance(WeSignUpProfileActivity.this.getApplicationContext()).logEvent("signup_fail");
                    }
                }
        );
    }

    /**
     * Turns null into an empty string and returns any other value unchanged.
     */
    String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }


}
