/*
 * Shows a feedback form built around FeedbackView and passes its photo and camera-permission
 * results back to it. onCreate reads the FromWhere extra and resolves a country code, which it
 * caches in CountryHolder.countryCode. From that code it sets the static flag
 * AppApplication.isInitialized, which decides toolbar visibility, the submit button background and
 * whether reasons show a selected state. onCreate then fills a FeedbackConfig with five reasons,
 * attaches it and a FeedbackActivityCallback to the view, and sends one analytics event chosen by
 * fromWhere. onActivityResult adds a camera or gallery photo to the view, and
 * onRequestPermissionsResult either launches the camera or shows SelfieDialog after the camera
 * permission answer.
 */
package com.zennolix.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import cylalin.activity.CountryHolder;
import cylalin.appcompat.app.FeedbackView;

import app.analytics.AppUtils;
import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.analytics.LogUtil;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import app.reason.FeedbackConfig;
import app.reason.ReasonType;
import def.callback.FeedbackCallback;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import app.ui.screens.BaseActivity;
import app.ui.screens.BackClickListener;
import app.ui.screens.RationaleClickListener;
import app.ui.screens.FeedbackActivityCallback;
import def.prefs.PrefsHelper;
import app.application.AppApplication;
import app.dialog.confirm.SelfieDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

public class FeedbackActivity extends BaseActivity {
    /**
     * The field holds this value only until onCreate overwrites it; a missing extra yields 1, not
     * this constant.
     */
    public static final int DEFAULT_FROM_WHERE = 0;
    public FeedbackView feedbackView;
    /**
     * Source code from the FromWhere extra; each value from 1 to 6 selects an analytics event in
     * onCreate, and any other value sends none.
     */
    public int fromWhere = DEFAULT_FROM_WHERE;
    /**
     * Filled with five entries in onCreate and copied into the config's items list.
     */
    public final ArrayList<ReasonType> reasons = new ArrayList<>();

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        FeedbackView feedbackView = this.feedbackView;
        if (feedbackView != null) {
            if (i2 == Activity.RESULT_OK) {
                // 1001: photo taken with the camera, 1002: photo picked from the gallery
                if (i != 1001) {
                    if (i == 1002 && intent != null) {
                        // Exceptions from reading or adding the picked URI are printed and
                        // dropped, so a bad gallery result does not end the activity.
                        try {
                            Uri data = intent.getData();
                            if (data != null) {
                                feedbackView.addPhoto(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The camera result is read from the view's getCameraUri, not from the
                    // returned intent, which this branch never touches.
                    Uri photoUri = feedbackView.getCameraUri();
                    if (photoUri != null) {
                        feedbackView.addPhoto(photoUri);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Read before super.onCreate; a missing extra gives 1, which sends set_feedback_show
        // below.
        fromWhere = getIntent().getIntExtra("FromWhere", 1);
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this, 0));

        // Upper-case country codes that turn isInitialized on.
        List asList = Arrays.asList(new String[]{"BR", "RU", "IQ", "PK"});
        // The lookup runs only while the static CountryHolder.countryCode is empty, so once a
        // non-empty code is stored, later launches reuse it. Every null result below is turned
        // into an empty string.
        if (TextUtils.isEmpty(CountryHolder.countryCode)) {
            String string = PrefsHelper.getString("myself_country_code", "");
            if (TextUtils.isEmpty(string)) {
                string = "";
            }
            if(!TextUtils.isEmpty(string)){
                LogUtil.logShort("firebase countryCode: " + string);
            } else {
                // Fallback order after an empty stored code: the SIM country, then the first
                // system locale's country, then Locale.getDefault. An exception in any lookup
                // counts as no result.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                            Context.TELEPHONY_SERVICE);
                    if(telephonyManager != null){
                        string = telephonyManager.getSimCountryIso();
                        if(TextUtils.isEmpty(string)){
                            string = "";
                        }
                    } else {
                        string = "";
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    string = "";
                }
                if(!TextUtils.isEmpty(string)){
                    LogUtil.logShort("sim countryCode: " + string);
                } else {
                    try {
                        LocaleListCompat forConfiguration = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        if (forConfiguration.size() > 0) {
                            string = forConfiguration.get(0).getCountry();
                            if(TextUtils.isEmpty(string)){
                                string = "";
                            }
                        } else {
                            string = "";
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        string = "";
                    }

                    LogUtil.logShort("device locale countryCode: " + string);
                    if(TextUtils.isEmpty(string)){
                        Locale default_locale = Locale.getDefault();
                        if(default_locale != null) {
                            string = default_locale.getCountry();
                            if(TextUtils.isEmpty(string)){
                                string = "";
                            }
                        } else {
                            string = "";
                        }
                    }
                }
            }
            CountryHolder.countryCode = string;
        }
        LogUtil.logShort("getCountryCode: " + CountryHolder.countryCode);
        // Upper-casing lets a lowercase ISO code match: a SIM code of br becomes BR and sets the
        // flag, while an empty code never matches. LockConfig forces the flag only when both
        // debugMode and debugFeedbackRate are set.
        AppApplication.isInitialized = asList.contains(TextUtils.isEmpty(CountryHolder.countryCode) ? "" : CountryHolder.countryCode.toUpperCase()) || (LockConfig.getInstance(this).debugMode && LockConfig.getInstance(this).debugFeedbackRate);
        findViewById(R.id.group_toolbar).setVisibility(AppApplication.isInitialized ? View.VISIBLE : View.GONE);
        reasons.add(new ReasonType(getResources().getString(R.string.fail_lock_apps), false));
        reasons.add(new ReasonType(getResources().getString(R.string.reason2), false));
        reasons.add(new ReasonType(getResources().getString(R.string.fingerprint_unlock_failed), false));
        reasons.add(new ReasonType(getResources().getString(R.string.request_new_feature), false));
        reasons.add(new ReasonType(getResources().getString(R.string.something_else), false));
        FeedbackConfig.Builder builder = new FeedbackConfig.Builder();
        builder.backgroundColor = R.color.primary_color;
        builder.serviceIconRes = R.drawable.ic_feedback_logo;
        builder.titleRes = R.string.feedback_or_suggestion;
        builder.submitButtonRes= R.string.five_stars_submit;
        builder.submitTextRes = R.string.choose_to_submit;
        // The string resource is formatted with 6 as its argument.
        builder.placeholderText = getResources().getString(R.string.please_tell_more, "6");
        builder.titleTypeface = ResourcesCompat.getFont(this, R.font.lato_black);
        builder.buttonTypeface =  ResourcesCompat.getFont(this, R.font.lato_bold);
        builder.textFont = ResourcesCompat.getFont(this, R.font.lato_bold);
        builder.hintTypeface = ResourcesCompat.getFont(this, R.font.lato_regular);
        builder.maxAttachments= 4;
        builder.alpha = 0.5f;
        builder.submitBackgroundRes = AppApplication.isInitialized ? R.drawable.bg_btn_feedback_ripple : R.drawable.bg_button_confirm_selector;
        builder.dimmed = true;
        builder.titleColor= R.color.white;
        builder.submitTextSize = R.dimen.cm_sp_16;
        builder.textSize = R.dimen.cm_sp_14;
        // The local list is the same object as the field, so builder.items is cleared and then
        // holds exactly the five reasons.
        final List<ReasonType> reasons = this.reasons;
        builder.items.clear();
        builder.items.addAll(reasons);
        builder.photoIconRes = R.drawable.fb_svg_add_photo;
        builder.addPhotoIconRes = R.drawable.fb_svg_add_photo;
        builder.deleteIconRes = R.drawable.fb_svg_delete;
        builder.attachmentCount = AppUtils.getDimensionPx(this, R.dimen.cm_dp_1);
        // hasSelection and selectedBackgroundRes are set on the built config only when
        // isInitialized is true; otherwise they keep whatever FeedbackConfig gives them.
        final FeedbackConfig feedbackConfig = new FeedbackConfig(builder, null);
        if(AppApplication.isInitialized){
            feedbackConfig.hasSelection = true;
            feedbackConfig.selectedBackgroundRes = R.drawable.bg_feedback_reason_selected_store;
        }
        feedbackView = findViewById(R.id.feedback_view);
        feedbackView.setFeedbackConfig(feedbackConfig);

        // The callback holds this activity; onRequestPermissionsResult later reads it back from
        // the view to show the rationale dialog.
        feedbackView.setFeedbackCallback(new FeedbackActivityCallback(this));
        // Example: start(activity, 4) sends vault_feedback_show with label feedback, while 3 sends
        // the same event with label more.
        int i = fromWhere;
        if (i == 1) {
            AnalyticsSender.sendGaEvent(this, "set_feedback_show", "");
        } else if (i == 2) {
            AnalyticsSender.sendGaEvent(this, "faq_feedback_show", "");
        } else if (i == 3) {
            AnalyticsSender.sendGaEvent(this, "vault_feedback_show", "more");
        } else if (i == 4) {
            AnalyticsSender.sendGaEvent(this, "vault_feedback_show", "feedback");
        } else if (i == 5) {
            AnalyticsSender.sendGaEvent(this, "rate_feedback_show", "");
        } else if (i == 6) {
            AnalyticsSender.sendGaEvent(this, "finger_feedback_show", "");
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getBgColor() {
        return R.color.bg_card_view;
    }

    /**
     * Entry point for callers; fromWhere goes into the FromWhere extra read at the top of
     * onCreate.
     */
    public static void start(Activity activity, int fromWhere) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("FromWhere", fromWhere);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        FeedbackView feedbackView = this.feedbackView;
        if (feedbackView != null) {
            // 1001: camera permission requested for taking a photo
            if (i == 1001) {
                Activity activity = null;
                // An empty result array, which the system returns when the request is interrupted,
                // falls into the denied branch.
                if (iArr.length != 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
                    Context context = feedbackView.getContext();
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    if (activity != null) {
                        feedbackView.launchCamera(activity);
                    }
                } else {
                    Context context = feedbackView.getContext();
                    Activity hostActivity = context instanceof Activity ? (Activity) context : activity;
                    // After a denial, false from shouldShowRequestPermissionRationale means the
                    // system will not prompt again; only then is SelfieDialog shown, with
                    // RationaleClickListener bound to the activity callback.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, "android.permission.CAMERA")) {
                        FeedbackCallback callback = feedbackView.getFeedbackCallback();
                        if (callback != null) {
                            FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) callback;
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activityCallback.activity, "android.permission.CAMERA")) {
                                SelfieDialog dialog = new SelfieDialog(activityCallback.activity, true);
                                dialog.listener = new RationaleClickListener(activityCallback);
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }
        super.onRequestPermissionsResult(i, strArr, iArr);
    }
}
