/*
 * Runs one deferred action chosen by an int selector against a stored target. run() casts the
 * target to the class its selector expects, so a mismatched pair fails with ClassCastException
 * only when the runnable executes. Selectors 0 to 13 have their own cases, and any other value
 * reaches the default. Many cases hand the target to one method of its class. The longest
 * configures a tiled, zoomable image view for the photo a PhotoFragment shows, and another
 * finishes a deletion in RecycleFolderActivity.
 */
package cylalin.appcompat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.inmobi.media.AFMIC;
import com.inmobi.media.AIMIC;
import com.inmobi.media.ASMIC;
import com.inmobi.media.BHMIC;
import com.inmobi.media.KRMIC;
import com.inmobi.media.NMIC;
import com.my.target.D0TMC;
import com.my.target.N9TMC;

import app.analytics.AnalyticsSender;
import app.directory.DatabaseManager;
import def.data.LoggingStatement;
import def.directory.DirectoryListener;
import def.event.RefreshEvent;
import kotlin.jvm.functions.Function0;
import app.backup.AlbumHelper;
import def.helpers.Analytics;
import app.media.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import app.model.MediaItem;
import def.photo.PhotoBitmapDecoderFactory;
import def.photo.PhotoFragment;
import def.photo.PhotoImageEventListener;
import def.photo.PhotoRegionDecoderFactory;
import org.greenrobot.eventbus.EventBus;
import def.settings.DialogHost;
import def.tasks.DeferredResult;
import def.subscale.SubsamplingOptions;

import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;

import selravex.applockfinger.fingerprintapplock.R;

public final class UiTaskRunnable implements Runnable {
    /**
     * Target object, whose real class is decided by type. Selector numbers here do not match those
     * of MultiTaskRunnable.
     */
    public final Object domain;
    public final int type;

    public UiTaskRunnable(Object domain, int type) {
        this.type = type;
        this.domain = domain;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // Counterpart of MultiTaskRunnable case 0, which calls show(false) on the same
            // controller class.
            case 0:
                ((PopupController) this.domain).hide();
                return;
            case 1:
                // Same action as MultiTaskRunnable case 3: the statement's SQL and bound arguments
                // go to its callback.
                LoggingStatement loggingStatement = (LoggingStatement) this.domain;
                loggingStatement.callback.onQuery(loggingStatement.sql, loggingStatement.bindArgs);
                return;
            case 2:
                ((DeferredResult) this.domain).setResult(null);
                return;
            case 3:
                // Cases 3 to 10 each pass the target to one method of its class. The target is a
                // String for case 6 and a Context for case 7.
                AFMIC.m((AFMIC) this.domain);
                return;
            case 4:
                AIMIC.c0((AIMIC) this.domain);
                return;
            case 5:
                ASMIC.x((ASMIC) this.domain);
                return;
            case 6:
                BHMIC.g((String) this.domain);
                return;
            case 7:
                KRMIC.g((Context) this.domain);
                return;
            case 8:
                NMIC.i((NMIC) this.domain);
                return;
            case 9:
                D0TMC.a((D0TMC) this.domain);
                return;
            case 10:
                ((N9TMC) this.domain).c();
                return;
            case 11:
                Function0 action = (Function0) this.domain;
                // A null action is skipped silently.
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            case 12:
                PhotoFragment photoFragment = (PhotoFragment) this.domain;
                int none = PhotoFragment.NONE;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                // Nothing happens unless all of these hold: the fragment is visible to the user,
                // it has a context, zoom is enabled in its config, the medium is an image, and no
                // zoomable view was added yet.
                if (photoFragment.isVisibleToUser) {
                    boolean rotationEnabled = false;
                    Context context = photoFragment.getContext();
                    if (context != null && DatabaseManager.getConfig(context).isZoomEnabled()) {
                        MediaItem mediaItem = photoFragment.medium;
                        Intrinsics.checkNotNull(mediaItem);
                        if (mediaItem.isImage() && !photoFragment.isZoomableViewAdded) {
                            if (photoFragment.medium != null) {
                                Analytics.log(photoFragment.logTag + " addZoomableView");
                                int rotationDegrees = photoFragment.getRotationDegrees(photoFragment.imagePath);
                                // Set before the view is configured, so any later run returns
                                // early, even if a step below throws.
                                photoFragment.isZoomableViewAdded = true;
                                DialogHost dialogHost = DatabaseManager.getConfig(photoFragment.requireContext());
                                boolean fullQuality = dialogHost.useFullQuality();
                                // Tile DPI is -1 with full quality. Otherwise it is 240 for
                                // devices listed in specialDevices, else 280 above an average of
                                // 400 dpi, 220 above 300, and 160 below that. Example: xdpi 420
                                // and ydpi 400 average 410, giving 280.
                                int tileDpi = 160;
                                if (fullQuality) {
                                    tileDpi = -1;
                                } else {
                                    float averageDpi = (photoFragment.getResources().getDisplayMetrics().xdpi + photoFragment.getResources().getDisplayMetrics().ydpi) / 2;
                                    // Brand and model are joined with a space and lower-cased, so
                                    // specialDevices entries must be in that exact form to match.
                                    String lowerCase = (Build.BRAND + " " + Build.MODEL).toLowerCase();
                                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                                    if (photoFragment.specialDevices.contains(lowerCase)) {
                                        tileDpi = 240;
                                    } else if (averageDpi > 400.0f) {
                                        tileDpi = 280;
                                    } else if (averageDpi > 300.0f) {
                                        tileDpi = 220;
                                    }
                                }
                                PhotoBitmapDecoderFactory bitmapDecoderFactory = new PhotoBitmapDecoderFactory(rotationDegrees, photoFragment);
                                PhotoRegionDecoderFactory regionDecoderFactory = new PhotoRegionDecoderFactory(fullQuality, photoFragment, tileDpi);
                                // Java % keeps the sign of the left operand, so negatives are
                                // shifted up by 360. Example: userRotation -180 with
                                // rotationDegrees 90 gives -90, stored as 270.
                                int orientation = (photoFragment.userRotation + rotationDegrees) % 360;
                                int normalizedOrientation = orientation >= 0 ? orientation : orientation + 360;
                                ViewGroup viewGroup = photoFragment.mView;
                                if (viewGroup == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    throw null;
                                }
                                SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) viewGroup.findViewById(R.id.subsampling_view);
                                // Full quality lifts the tile size cap to Integer.MAX_VALUE;
                                // otherwise tiles stay at most 4,096 pixels.
                                subsamplingScaleImageView.setMaxTileSize(fullQuality ? Integer.MAX_VALUE : 4096);
                                subsamplingScaleImageView.setMinimumTileDpi(tileDpi);
                                subsamplingScaleImageView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                                subsamplingScaleImageView.setBitmapDecoderFactory(bitmapDecoderFactory);
                                subsamplingScaleImageView.setRegionDecoderFactory(regionDecoderFactory);
                                // Zoom is capped at scale 10.
                                subsamplingScaleImageView.setMaxScale(10.0f);
                                subsamplingScaleImageView.setVisibility(View.VISIBLE);
                                // Gesture rotation needs isRotationDisabled to be false and
                                // allow_rotating_with_gestures, which defaults to true. One-to-one
                                // zoom follows allow_one_to_one_zoom, which defaults to false.
                                if (!photoFragment.isRotationDisabled && dialogHost.getBoolean("allow_rotating_with_gestures", true)) {
                                    rotationEnabled = true;
                                }
                                SubsamplingOptions.setRotationEnabled(subsamplingScaleImageView, rotationEnabled);
                                SubsamplingOptions.setOneToOneZoomEnabled(subsamplingScaleImageView, dialogHost.getBoolean("allow_one_to_one_zoom", false));
                                subsamplingScaleImageView.setOrientation(normalizedOrientation);
                                subsamplingScaleImageView.setImage(photoFragment.getImageSource());
                                // The event listener receives the same rotationDegrees used by the
                                // bitmap decoder factory.
                                subsamplingScaleImageView.setOnImageEventListener(new PhotoImageEventListener(subsamplingScaleImageView, photoFragment, rotationDegrees));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 13:
                RecycleFolderActivity recycleFolderActivity = (RecycleFolderActivity) this.domain;
                int defaultIndex = RecycleFolderActivity.DEFAULT_INDEX;
                // Selected items are removed and the loading dialog closed before RefreshEvent is
                // posted, so the refresh follows the removal. The toast and analytics event come
                // last.
                recycleFolderActivity.removeSelectedAndRefresh();
                recycleFolderActivity.dismissLoadingDialog();
                EventBus.getDefault().post(new RefreshEvent());
                ToastUtils.showToastMessage(recycleFolderActivity, recycleFolderActivity.getResources().getString(R.string.delete_successfully), false, false);
                AnalyticsSender.sendGaEvent(recycleFolderActivity, "recycle_file_deall_ok", "");
                return;
            default:
                // Any selector outside 0 to 13, negative values included, finishes a
                // DirectoryListener with onComplete; MultiTaskRunnable case 20 sends it onUpdate.
                DirectoryListener mediaDirectoryListener = (DirectoryListener) this.domain;
                int selectedCount = AlbumHelper.selectedCount;
                mediaDirectoryListener.onComplete();
                return;
        }
    }
}
