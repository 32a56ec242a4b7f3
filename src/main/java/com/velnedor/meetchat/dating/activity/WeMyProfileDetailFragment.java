/*
 * Shows the signed-in account's profile fields and lets the user change them, holding each change
 * as a pending value until the view is torn down. Values are read from App's Account when the view
 * is created, and an empty value shows a colored "not set" label. Choice lists, height and birth
 * date are edited in wheel pickers built here, while city, occupation, bio and tags open separate
 * edit screens whose results arrive in onActivityResult. Each field edit except tags is stored on
 * its TextView under R.id.tag_value, and onDestroyView then calls saveProfile, which turns those
 * tags into Account updates, analytics events and one server request.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.TagAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.velnedor.meetchat.dating.view.PercentTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the click listener for every editable row and supplies a fixed tab title through
 * ViewPagerFragmentAdapter.PagerTitle.
 */
public class WeMyProfileDetailFragment extends Fragment
        implements View.OnClickListener, ViewPagerFragmentAdapter.PagerTitle, Constants {

    /**
     * Value views for each profile row; their text is what a choice picker matches against, and
     * their R.id.tag_value tag holds the unsaved edit.
     */
    private TextView occupationView, nickView, genderView, bodyView, drinkView, smokingView, eduView,
            relationView, tagNotSetView;
    private TextView cityView, birthDateView, heightView, tag1View, tag2View, bioView;

    /**
     * Progress views fed with a value and a total from ProfileReportUtil.
     */
    private PercentTextView aboutMeView, personalDetailsView;
    private ProgressDialog mDialog;
    /**
     * Shared by the choice pickers and the height picker; it is null whenever no options picker is
     * open, so the confirm, cancel and onDestroyView paths check it before use.
     */
    private OptionsPickerView<String> mOptionsPicker;
    /**
     * Birth date picker, kept under the same null-when-closed rule as mOptionsPicker.
     */
    private TimePickerView mTimePicker;

    /**
     * Split of the account height, which is stored in whole inches: 70 gives 5 feet and 10 inches.
     * Updated when the height picker returns, and used to preselect its wheels.
     */
    private int heightFeet, heightInches;
    /**
     * Birth date with the month counted from 1, as the Account and the server parameters use it;
     * the defaults are overwritten from the Account in onCreateView before any picker can open.
     */
    private int year = 1991, month = 1, day = 1;
    /**
     * Wheel contents for the height picker, cleared and refilled each time it opens so the indexes
     * returned in onOptionsSelect point into the same lists.
     */
    private ArrayList<String> feetOptions = new ArrayList<>();
    private ArrayList<String> inchOptions = new ArrayList<>();

    /**
     * Looks up every row view and routes clicks of all editable rows to onClick. The tags row is
     * hidden when RequestHelper.isAvailable() is false, so its edit screen can't be opened.
     */
    private void bindViews(View v) {
        aboutMeView = v.findViewById(R.id.ptv_aboutMe);
        personalDetailsView = v.findViewById(R.id.ptv_personalDetails);

        nickView = v.findViewById(R.id.tv_nick);
        genderView = v.findViewById(R.id.tv_gender);
        bodyView = v.findViewById(R.id.tv_body);
        drinkView = v.findViewById(R.id.tv_drink);
        smokingView = v.findViewById(R.id.tv_smoking);
        eduView = v.findViewById(R.id.tv_edu);
        relationView = v.findViewById(R.id.tv_relation);
        tagNotSetView = v.findViewById(R.id.tv_tag_not_set);


        cityView = v.findViewById(R.id.tv_city);
        tag1View = v.findViewById(R.id.tv_tag1);
        tag2View = v.findViewById(R.id.tv_tag2);
        bioView = v.findViewById(R.id.tv_bio);
        cityView = v.findViewById(R.id.tv_city);
        heightView = v.findViewById(R.id.tv_height);
        birthDateView = v.findViewById(R.id.tv_birthDate);
        occupationView = v.findViewById(R.id.tv_occupation);
        v.findViewById(R.id.item_city).setOnClickListener(this);
        v.findViewById(R.id.item_height).setOnClickListener(this);
        v.findViewById(R.id.item_birth).setOnClickListener(this);
        v.findViewById(R.id.item_occupation).setOnClickListener(this);
        v.findViewById(R.id.item_tags).setOnClickListener(this);
        v.findViewById(R.id.item_bio).setOnClickListener(this);
        v.findViewById(R.id.item_body).setOnClickListener(this);
        v.findViewById(R.id.item_edu).setOnClickListener(this);
        v.findViewById(R.id.item_drink).setOnClickListener(this);
        v.findViewById(R.id.item_smoking).setOnClickListener(this);
        v.findViewById(R.id.item_relation).setOnClickListener(this);

        if (!RequestHelper.isAvailable()) {
            v.findViewById(R.id.item_tags).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance rather than per view, so dismissLoadingDialog in
        // onDestroyView always has a dialog to check.
        initLoadingDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are rebound on each view creation, and the birth date and height split are
        // reloaded from the Account, so a new view starts with no pending tags.
        View v = inflater.inflate(R.layout.my_profile_detail, container, false);
        bindViews(v);
        Account account = App.getInstance().getAccount();
        year = account.getYear();
        month = account.getMonth();
        day = account.getDay();
        // birthday_set gets year, month and day as format arguments, with the month 1-based.
        birthDateView.setText(getString(R.string.birthday_set, year, month, day));

        // Zero means no height is set; the view then shows "not set" instead of 0'0".
        int totalInches = account.getHeight();
        heightFeet = totalInches / 12;
        heightInches = totalInches % 12;

        setTextOrNotSet(cityView, account.getCity());
        // Locale.US keeps ASCII digits; 70 inches is shown as 5'10".
        setTextOrNotSet(heightView, totalInches == 0 ? "" :
                String.format(Locale.US, "%d'%d\"", heightFeet, heightInches));
        setTextOrNotSet(bioView, account.getStatus());
        setTextOrNotSet(occupationView, account.getOccupation());
        setTextOrNotSet(smokingView, account.getSmoking());
        setTextOrNotSet(drinkView, account.getDrinking());
        setTextOrNotSet(eduView, account.getEducation());
        setTextOrNotSet(relationView, account.getRelationship());
        setTextOrNotSet(bodyView, account.getBodytype());


        setTextOrNotSet(nickView, account.getFullname());
        // A sex value of 1 maps to the female label; any other value, including 0, shows the male
        // label.
        setTextOrNotSet(genderView, getString(account.getSex() == 1 ?
                R.string.label_female : R.string.label_male));

        // Tag chips and progress views come from App state, not from the Account fields above.
        updateTagViews();
        updatePercentViews();
        return v;
    }

    /**
     * Shows at most the first two tags of the flattened tag groups, each styled as a common chip.
     * With no tags both chips are cleared and hidden and the "not set" label is shown. Called
     * again when the tag editor returns.
     */
    private void updateTagViews() {
        List<TagGroup.Tagsbean> tags = RequestHelper.flattenTags(App.getInstance().getTags());
        if (tags.size() >= 1) {
            tag1View.setVisibility(View.VISIBLE);
            TagGroup.Tagsbean tag1 = tags.get(0);
            tag1View.setText(tag1.tag);
            TagAdapter.TagStyle.applyCommonStyle(tag1View);
        } else {
            tag1View.setText("");
            tag1View.setVisibility(View.GONE);
        }

        if (tags.size() >= 2) {
            tag2View.setVisibility(View.VISIBLE);
            TagGroup.Tagsbean tag2 = tags.get(1);
            tag2View.setText(tag2.tag);
            TagAdapter.TagStyle.applyCommonStyle(tag2View);
        } else {
            tag2View.setText("");
            tag2View.setVisibility(View.GONE);
        }

        if (tags.isEmpty()) {
            tagNotSetView.setVisibility(View.VISIBLE);
        } else {
            tagNotSetView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Open pickers are dismissed without returnData, so a wheel choice that was never
        // confirmed is dropped; only confirmed edits already on the view tags reach saveProfile,
        // which runs last while the view fields still refer to this view's TextViews.
        dismissLoadingDialog();
        if (mOptionsPicker != null) {
            mOptionsPicker.dismiss();
            mOptionsPicker = null;
        }
        if (mTimePicker != null) {
            mTimePicker.dismiss();
            mTimePicker = null;
        }
        saveProfile();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always writes false under the "restore" key of the saved state.
        outState.putBoolean("restore", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit changes nothing. Request codes match those used in onClick: 4 city, 6
        // occupation, 7 tags, 8 bio; code 5 is read as a whole-inch height.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        // "value" holds the edited text. The checks below use equalsIgnoreCase against App's
        // current value, so an edit that only changes letter case counts as no change and is not
        // saved.
        String result = extras.getString("value");
        if (requestCode == 4) {
            // On a change the text, App's city and the pending tag are updated together; the
            // Account receives the city later in saveProfile.
            if (!result.equalsIgnoreCase(App.getInstance().getCity())) {
                setTextOrNotSet(cityView, result);
                App.getInstance().setCity(result);
                cityView.setTag(R.id.tag_value, result);
            }
        } else if (requestCode == 5) {
            try {
                // A non-numeric value is swallowed by the catch and leaves the view and tag
                // untouched; a value of 0 shows "not set".
                int height = Integer.parseInt(result);
                if (height != App.getInstance().getHeight()) {
                    setTextOrNotSet(heightView, height == 0 ? "" : result);
                    heightView.setTag(R.id.tag_value, result);
                    App.getInstance().getAccount().setHeight(height);
                }
            } catch (Exception ignored) {
            }
        } else if (requestCode == 6) {
            // Occupation and bio are written to the Account at once and also tagged, so
            // saveProfile still sends them to the server.
            if (!result.equalsIgnoreCase(App.getInstance().getOccupation())) {
                setTextOrNotSet(occupationView, result);
                occupationView.setTag(R.id.tag_value, result);
                App.getInstance().getAccount().setOccupation(result);
            }
        } else if (requestCode == 7) {
            // No value or tag is kept for tags; the chips are re-read from App, and saveProfile
            // sends nothing for them.
            updateTagViews();
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "tags");
        } else if (requestCode == 8) {
            if (!result.equalsIgnoreCase(App.getInstance().getStatus())) {
                setTextOrNotSet(bioView, result);
                App.getInstance().getAccount().setStatus(result);
                bioView.setTag(R.id.tag_value, result);
            }
        }
        // Runs on every OK result, even when the value did not change.
        updatePercentViews();
    }

    /**
     * Null or empty text is replaced by the localized "not set" label, colored over its full
     * length with color_not_set resolved against a fresh theme. Because that label becomes the
     * view's text, a choice picker later finds no match for it and preselects the first option.
     */
    private void setTextOrNotSet(TextView view, String original) {
        if (TextUtils.isEmpty(original)) {
            SpannableString spannable = new SpannableString(getString(R.string.label_not_set));
            int color = ResourcesCompat.getColor(getResources(), R.color.color_not_set, getResources().newTheme());
            spannable.setSpan(new ForegroundColorSpan(color),
                    0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(spannable);
        } else {
            view.setText(original);
        }
    }

    private void updatePercentViews() {
        setPercentValue(aboutMeView, ProfileReportUtil.getAboutMeProgress());
        setPercentValue(personalDetailsView, ProfileReportUtil.getPersonalDetailsProgress());
    }

    /**
     * value[0] is passed as the value and value[1] as the total, so the array must hold at least
     * two entries.
     */
    private void setPercentValue(PercentTextView view, final int[] value) {
        view.setValue(value[0]);
        view.setTotal(value[1]);
    }

    /**
     * The dialog cannot be cancelled by the user and is only dismissed by code. It is created in
     * onCreate() so that dismissLoadingDialog always finds it.
     */
    protected void initLoadingDialog() {
        // 加载等待
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.msg_loading));
        mDialog.setCancelable(false);
    }


    protected void dismissLoadingDialog() {
        // The isShowing check lets onDestroyView call this whether or not the dialog was ever
        // shown.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Opens a one-wheel dialog over a string-array resource, preselecting the entry equal to the
     * target's current text. Picking the entry already shown does nothing; any other pick sets the
     * text and stores the string as the pending tag.
     */
    private void showOptionsPicker(final TextView target, @StringRes final int titleRes, @ArrayRes int options) {
        final List<String> optionsList = Arrays.asList(getResources().getStringArray(options));
        int index = optionsList.indexOf(target.getText().toString());

        // A row showing "not set", or any text not in the array, gives -1, so the first entry is
        // preselected.
        if (index == -1) {
            index = 0;
        }

        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int optionsIndex1, int i1, int i2, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionsList.get(optionsIndex1);
                // Returning on an unchanged pick keeps it from creating a tag and a later server
                // update.
                if (TextUtils.equals(tx, target.getText().toString())) {
                    return;
                }
                target.setTag(R.id.tag_value, tx);
                target.setText(tx);
            }
        });
        // The previous picker is passed through dismiss() and dropped before a new one is built, so the
        // field refers to only one options picker at a time. The height picker shares this field
        // and follows the same rule.
        if (mOptionsPicker != null) {
            mOptionsPicker.dismiss();
            mOptionsPicker = null;
        }
        // The custom layout supplies the title and the confirm and cancel buttons; with outside
        // taps disabled, these buttons and onDestroyView are the only ways to close the dialog.
        mOptionsPicker = builder.setLayoutRes(R.layout.we_pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvTitle = v.findViewById(R.id.tv_title);
                tvTitle.setText(getString(titleRes));
                final TextView tvSubmit = v.findViewById(R.id.tv_confirm);
                final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Confirm differs from cancel only by calling returnData() before dismiss(). Both clear
                        // the field, so a second tap does nothing.
                        if (mOptionsPicker != null) {
                            mOptionsPicker.returnData();
                            mOptionsPicker.dismiss();
                            mOptionsPicker = null;
                        }
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOptionsPicker != null) {
                            mOptionsPicker.dismiss();
                            mOptionsPicker = null;
                        }
                    }
                });
            }
        })
                .isDialog(true)
                .setDividerColor(0xFF448AFF)
                .setContentTextSize(22)
                .setLineSpacingMultiplier(1.8f)
                .setOutSideCancelable(false)
                .build();
        // Only the first wheel gets data; the other two indexes are set to 0 and ignored by the
        // listener.
        mOptionsPicker.setNPicker(optionsList, null, null);
        mOptionsPicker.setSelectOptions(index, 0, 0);
        mOptionsPicker.show();
    }

    @Override
    public void onClick(View v) {
        // The choice rows are handled by the first chain and the rest by the second; their ids
        // don't overlap, so at most one branch runs per click.
        final int id = v.getId();
        if (id == R.id.item_body) {
            showOptionsPicker(bodyView, R.string.body_type, R.array.bodyType);
        } else if (id == R.id.item_relation) {
            showOptionsPicker(relationView, R.string.relationShip, R.array.relationShip);
        } else if (id == R.id.item_drink) {
            showOptionsPicker(drinkView, R.string.drinking, R.array.drinking);
        } else if (id == R.id.item_smoking) {
            showOptionsPicker(smokingView, R.string.smoking, R.array.smoking);
        } else if (id == R.id.item_edu) {
            showOptionsPicker(eduView, R.string.education, R.array.education);
        }

        if (id == R.id.item_birth) {
            Calendar selectDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // Calendar months are 0-based, so the 1-based month is reduced by one here; the wheel
            // range is fixed to 1959-01-01 through 2002-12-31.
            selectDate.set(year, month - 1, day);
            startDate.set(1959, 0, 1);
            endDate.set(2002, 11, 31);

            // Any open date picker is dismissed and dropped first, so the field holds only one.
            if (mTimePicker != null) {
                mTimePicker.dismiss();
                mTimePicker = null;
            }
            mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Picking 14 March 1990 gives MONTH 2, stored as month 3 with tag {1990, 3,
                    // 14}. A date equal to the current one returns early and leaves no tag.
                    final int ny = cal.get(Calendar.YEAR);
                    final int nm = cal.get(Calendar.MONTH);
                    final int nd = cal.get(Calendar.DAY_OF_MONTH);
                    if (ny == year && month == nm + 1 && day == nd) {
                        return;
                    }
                    WeMyProfileDetailFragment.this.year = ny;
                    WeMyProfileDetailFragment.this.month = nm + 1;
                    WeMyProfileDetailFragment.this.day = nd;
                    // saveProfile reads this int[] as year, month, day; the text here uses y/m/d
                    // rather than the birthday_set format used on load.
                    birthDateView.setTag(R.id.tag_value, new int[]{year, month, day});
                    birthDateView.setText(new StringBuilder().append(year).append("/").append(month).append("/").append(day));
                }
            })
                    .setLayoutRes(R.layout.we_pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvTitle = v.findViewById(R.id.tv_title);
                            tvTitle.setText(R.string.birthday);
                            final TextView tvSubmit = v.findViewById(R.id.tv_confirm);
                            final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTimePicker != null) {
                                        mTimePicker.returnData();
                                        mTimePicker.dismiss();
                                        mTimePicker = null;
                                    }
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTimePicker != null) {
                                        mTimePicker.dismiss();
                                        mTimePicker = null;
                                    }

                                }
                            });
                        }
                    })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .isDialog(true)
                    .setDividerColor(0xFF448AFF)
                    .setContentTextSize(21)
                    .setLineSpacingMultiplier(1.8f)
                    .setOutSideCancelable(false)
                    .setDate(selectDate)
                    .setRangDate(startDate, endDate)
                    .build();
            mTimePicker.show();
        } else if (id == R.id.item_city) {
            // The edit screen gets the current city, a title and a 50-character limit; its result
            // returns to onActivityResult with code 4.
            Intent intent = new Intent(getActivity(), WeProfileEditActivity.class);
            intent.putExtra("request_code", 4);
            intent.putExtra("title", getString(R.string.label_tips_city));
            intent.putExtra("value", App.getInstance().getCity());
            intent.putExtra("max_len", 50);
            startActivityForResult(intent, 4);
        } else if (id == R.id.item_height) {
            // The feet wheel holds 4 to 7 and the inch wheel 0 to 11, and the loops record the
            // index of the current value. An unset height gives 0 feet, which matches no entry, so
            // the wheel starts at "4". For 70 inches the preselected indexes are 1 ("5") and 10.
            feetOptions.clear();
            int indexOfFeet = 0;
            int defaultOption = 0;
            for (int i = 4; i <= 7; i++, indexOfFeet++) {
                feetOptions.add(String.valueOf(i));
                if (i == heightFeet) {
                    defaultOption = indexOfFeet;
                }
            }

            inchOptions.clear();
            int indexOfInches = 0;
            int defaultInches = 0;
            for (int i = 0; i <= 11; i++, indexOfInches++) {
                inchOptions.add(String.valueOf(i));
                if (i == heightInches) {
                    defaultInches = indexOfInches;
                }
            }

            if (mOptionsPicker != null) {
                mOptionsPicker.dismiss();
                mOptionsPicker = null;
            }
            mOptionsPicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    heightFeet = Integer.valueOf(feetOptions.get(options1));
                    heightInches = Integer.valueOf(inchOptions.get(options2));

                    int totalInches = heightFeet * 12 + heightInches;
                    if (totalInches != App.getInstance().getHeight()) {
                        setTextOrNotSet(heightView, String.format(Locale.US, "%d'%d\"", heightFeet, heightInches));
                        heightView.setTag(R.id.tag_value, totalInches);
                    }
                }
            })
                    .setLayoutRes(R.layout.we_pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvTitle = v.findViewById(R.id.tv_title);
                            tvTitle.setText(R.string.label_height);
                            // The unit labels are made visible only in this picker; the choice
                            // pickers leave the layout's own setting.
                            TextView options1Label = v.findViewById(R.id.options1_label);
                            options1Label.setVisibility(View.VISIBLE);
                            options1Label.setText(R.string.label_feet);
                            TextView options2Label = v.findViewById(R.id.options2_label);
                            options2Label.setVisibility(View.VISIBLE);
                            options2Label.setText(R.string.label_inch);
                            final TextView tvSubmit = v.findViewById(R.id.tv_confirm);
                            final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOptionsPicker != null) {
                                        mOptionsPicker.returnData();
                                        mOptionsPicker.dismiss();
                                        mOptionsPicker = null;
                                    }
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOptionsPicker != null) {
                                        mOptionsPicker.dismiss();
                                        mOptionsPicker = null;
                                    }
                                }
                            });
                        }
                    })
                    .isDialog(true)
                    .setDividerColor(0xFF448AFF)
                    .setContentTextSize(22)
                    .setLineSpacingMultiplier(1.8f)
                    .setOutSideCancelable(false)
                    .build();
            // Two wheels are used, feet then inches, and their selected indexes map back into
            // feetOptions and inchOptions in onOptionsSelect.
            mOptionsPicker.setNPicker(feetOptions, inchOptions, null);
            mOptionsPicker.setSelectOptions(defaultOption, defaultInches, 0);
            mOptionsPicker.show();
        } else if (id == R.id.item_occupation) {
            // Same edit screen as the city, with code 6 and a 50-character limit.
            Intent intent = new Intent(getActivity(), WeProfileEditActivity.class);
            intent.putExtra("request_code", 6);
            intent.putExtra("title", getString(R.string.label_tips_occupation));
            intent.putExtra("value", App.getInstance().getOccupation());
            intent.putExtra("max_len", 50);
            startActivityForResult(intent, 6);
        } else if (id == R.id.item_tags) {
            // The tag editor gets only a title; code 7 just refreshes the chips on return.
            Intent intent = new Intent(getActivity(), WeProfileEditTagsActivity.class);
            intent.putExtra("title", getString(R.string.label_tips_tags));
            startActivityForResult(intent, 7);
            EventTracker.getInstance(v.getContext()).logEvent("selfie_tag_click");
        } else if (id == R.id.item_bio) {
            // Bio allows 200 characters, and its click event is logged before the screen opens.
            Intent intent = new Intent(getActivity(), WeProfileEditActivity.class);
            intent.putExtra("request_code", 8);
            intent.putExtra("title", getString(R.string.label_tips_bio));
            intent.putExtra("value", App.getInstance().getStatus());
            intent.putExtra("max_len", 200);
            EventTracker.getInstance(v.getContext()).logEvent("selfie_bio_click");
            startActivityForResult(intent, 8);
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, returning null when no edit was made;
     * each tag must therefore hold the type saveProfile reads: String for most rows, Integer for
     * height, int[] for the birth date.
     */
    private <T> T getViewTag(View view) {
        return (T) view.getTag(R.id.tag_value);
    }

    /**
     * Each non-null pending tag adds a server parameter, updates the matching Account setter and
     * logs one analytics event naming the field. Also called from onDestroyView.
     */
    public void saveProfile() {
        final String city = getViewTag(cityView);
        final Integer height = getViewTag(heightView);
        final int[] birth = getViewTag(birthDateView);
        final String occupation = getViewTag(occupationView);
        final String bio = getViewTag(bioView);
        final String bodyType = getViewTag(bodyView);
        final String relationShip = getViewTag(relationView);
        final String smoking = getViewTag(smokingView);
        final String drinking = getViewTag(drinkView);
        final String education = getViewTag(eduView);

        // Keys are server parameter names; bio is sent as "bio" but stored as the Account status.
        Map<String, String> paramsMap = new HashMap<>();

        Account account = App.getInstance().getAccount();

        if (city != null) {
            paramsMap.put("city", city);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "city");
            account.setCity(city);
        }

        if (height != null) {
            paramsMap.put("height", Integer.toString(height));
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "height");
            account.setHeight(height);
        }

        if (birth != null) {
            paramsMap.put("year", String.valueOf(birth[0]));
            paramsMap.put("month", String.valueOf(birth[1]));
            paramsMap.put("day", String.valueOf(birth[2]));
            account.setYear(birth[0]);
            account.setMonth(birth[1]);
            account.setDay(birth[2]);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "birthday");
        }

        if (occupation != null) {
            paramsMap.put("occupation", occupation);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "occupation");
            account.setOccupation(occupation);
        }

        if (bio != null) {
            paramsMap.put("bio", bio);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "bio");
            account.setStatus(bio);
        }

        if (bodyType != null) {
            paramsMap.put("bodytype", bodyType);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "body");
            account.setBodytype(bodyType);
        }

        if (drinking != null) {
            paramsMap.put("drinking", drinking);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "drinking");
            account.setDrinking(drinking);
        }

        if (smoking != null) {
            paramsMap.put("smoking", smoking);
            account.setSmoking(smoking);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "smoking");
        }

        if (relationShip != null) {
            account.setRelationship(relationShip);
            paramsMap.put("relationship", relationShip);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "relationship ");
        }

        if (education != null) {
            account.setEducation(education);
            paramsMap.put("education", education);
            EventTracker.getInstance(getActivity()).logEvent("selfie_reset_other_time", "education");
        }

        // With no edits, neither the Account is saved nor a request made.
        if (paramsMap.isEmpty()) {
            return;
        }
        // The Account is saved locally before the request is sent, so local values change whatever
        // the server answers.
        account.saveData();
        // Credentials are added after the emptiness check, so they alone never trigger a request.
        paramsMap.put("accountId", Long.toString(App.getInstance().getAccountId()));
        paramsMap.put("accessToken", App.getInstance().getAccessToken());
        // Posted asynchronously; onSuccess does nothing and this class adds no failure handling.
        ApiClient.getService().postCall("account.setProfile.inc.php", paramsMap)
                .enqueue(new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject response) {

                    }
                });
    }

    @Override
    public CharSequence getPageTitle() {
        // Fixed, unlocalized title for the pager tab.
        return "MY PROFILE";
    }
}
