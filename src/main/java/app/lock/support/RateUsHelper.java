/*
 * Shows the star-rating dialog, decides when it may be offered again, and shows a thanks dialog
 * once after a rating. The rating callback stores the stars and a done flag in shared preferences,
 * sets rateUsDone and thanksPending, and posts a RateUsDoneEvent. showThanksDialog later consumes
 * the thanksPending flag that the callback set. shouldShowRateDialog combines those stored values
 * with background-service state, the config's rateUsCounts and the last show time.
 */
package app.lock.support;

import android.content.Context;
import android.content.res.Configuration;

import cylalin.appcompat.widget.StarCheckView;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import def.rating.RateCancelListener;
import def.rating.RateClickListener;
import def.rating.RateDismissListener;
import def.rating.RateDialogBuilder;
import def.rating.RateDialogConfig;
import def.ratingoptions.RateOptions;
import app.util2.ImageUtils;
import app.gallery.marker.MediaMarker;
import def.stars.StarRatingGroup;
import org.greenrobot.eventbus.EventBus;
import app.dialog.security.RateUsDialog;
import app.permission.BackgroundPermissionHelper;
import def.event.RateUsDoneEvent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 评论或者给5分，都给谢谢
 */
public class RateUsHelper {
    /**
     * Set by a rating and cleared when the thanks dialog is shown, so that dialog appears once per
     * rating.
     */
    public static boolean thanksPending;

    /**
     * Set on every showRateDialog call, even when the locale check skips building the dialog.
     */
    public static boolean rateDialogShown;

    public static boolean rateUsHandled;

    /** The rating dialog is showing; while set, returning to the app doesn't lock it. */
    public static boolean dialogShowing;

    /** The rating dialog sent the user to the store page (5 stars). */
    public static boolean storeOpened;

    /** The rating dialog sent the user to the feedback screen (fewer stars). */
    public static boolean feedbackOpened;


    /**
     * The analytics event at the end is sent even when the locale check skips the dialog or
     * building it throws.
     */
    public static void showRateDialog(final Context context) {
        boolean localeExcluded = true;
        RateDialogConfig dialog = new RateDialogConfig(context,
                false, true);
        rateDialogShown = true;
        MediaMarker onRatingListener = new MediaMarker() {

            @Override
            public void onRate(int rate) {
                rateUsDone = true;
                thanksPending = true;
                // Persisting the stars is what lets shouldShowRateDialog stop offering the dialog
                // after a 5-star rating.
                LockSharedPrefs.getInstance().putInt(context, "rate_us_stars", rate, false);
                LockSharedPrefs.getInstance().putBoolean(context, "is_rate_us_done", true);
                EventBus.getDefault().post(new RateUsDoneEvent());
            }
        };
        RateDialogBuilder agent = new RateDialogBuilder();
        RateOptions themeContext = dialog.options;
        try {
            // The dialog is only built when neither the default nor the configured locale is excluded
            if (!agent.isLocaleExcluded(Locale.getDefault())) {
                Configuration configuration = context.getResources().getConfiguration();
                // A null configuration counts as not excluded, so in that case only the default
                // locale decides.
                if (configuration == null || !agent.isLocaleExcluded(configuration.locale)) {
                    localeExcluded = false;
                }
            }
            if (!localeExcluded) {
                // The list is handed to the star group while still empty; the star views are added
                // to it below, after createDialog has run.
                ArrayList<StarCheckView> stars = new ArrayList<>();
                agent.starGroup = new StarRatingGroup(stars);
                agent.dialog = agent.createDialog(context, themeContext, agent.starGroup, onRatingListener);
                agent.dialog.setCanceledOnTouchOutside(false);
                // Stars are ordered 5 down to 1 only when the options ask for reversal and
                // reversal is not disabled; otherwise they run 1 to 5.
                if (themeContext.reversed && !themeContext.reverseDisabled) {
                    stars.add(agent.star5);
                    stars.add(agent.star4);
                    stars.add(agent.star3);
                    stars.add(agent.star2);
                    stars.add(agent.star1);
                } else {
                    stars.add(agent.star1);
                    stars.add(agent.star2);
                    stars.add(agent.star3);
                    stars.add(agent.star4);
                    stars.add(agent.star5);
                }
                // The cancel, submit and dismiss listeners are all attached before show, and each
                // gets the builder and the rating callback.
                agent.dialog.setOnCancelListener(new RateCancelListener(agent, onRatingListener));
                agent.submitButton.setOnClickListener(new RateClickListener(agent, context, themeContext, onRatingListener));
                agent.dialog.setOnDismissListener(new RateDismissListener(agent, onRatingListener));
                agent.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsSender.sendGaEvent(context, "ask_rate_show", "");
    }

    /**
     * False for an Indonesian locale, after a 5-star rating, when the background service is
     * unsupported or not ready, or when the config's rateUsCounts is 4 or more. Otherwise true
     * once at least a day (86400000 ms) has passed since the stored last show time.
     */
    public static boolean shouldShowRateDialog(Context context) {
        if (LocaleHelper.isIndonesian(context)) {
            return false;
        }
        boolean isRated = isRateUsDone();
        int rateStars = LockSharedPrefs.getInstance().getInt2(context, "rate_us_stars", 0);
        // A rating below 5 stars still lets the dialog be offered again.
        if (isRated && rateStars == 5) {
            return false;
        }
        BackgroundPermissionHelper permissionHelper = BackgroundPermissionHelper.getInstance();
        // serviceSupported is a nullable Boolean filled on first use, so it is initialized here
        // before being unboxed below.
        if (permissionHelper.serviceSupported == null) {
            permissionHelper.initServiceSupported(context);
        }
        if (!permissionHelper.serviceSupported) {
            return false;
        }
        if (!BackgroundPermissionHelper.getInstance().isReady(context)) {
            return false;
        }
        LockConfig mainDBConfig = LockConfig.getInstance(context);
        if (mainDBConfig.rateUsCounts >= 4) {
            return false;
        }

        long lastShowTime = LockSharedPrefs.getInstance().getLong2(context, "show_rate_or_like_time");
        ImageUtils.formatDateDmy(lastShowTime);
        // For example, a last show 20 hours ago gives a delta of 72000000 ms, which is under a
        // day, so the result is false.
        long delta = System.currentTimeMillis() - lastShowTime;
        return delta >= 86400000L;
    }

    /**
     * Null until first read; isRateUsDone caches the stored preference here, and a rating sets it
     * to true directly.
     */
    public static Boolean rateUsDone;

    public static boolean isRateUsDone() {
        if (rateUsDone == null) {
            rateUsDone = LockSharedPrefs.getInstance().getBoolean2(LockApplication.appContext, "is_rate_us_done", false);
        }
        return rateUsDone;
    }

    /**
     * Does nothing unless a rating happened since the last call; the flag is cleared first, so a
     * repeated call cannot show the dialog twice.
     */
    public static void showThanksDialog(Context context) {
        if (thanksPending) {
            thanksPending = false;
            new RateUsDialog(context).show();
            AnalyticsSender.sendGaEvent(context, "thanks_5stars_show", "");
        }
    }
}
