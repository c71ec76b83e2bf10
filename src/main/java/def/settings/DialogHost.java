/*
 * Extends AppPreferences with typed getters and setters over its shared preferences. Writes go
 * through apply(), and every set read returns a fresh HashSet that callers may change freely.
 * Several methods are plain aliases of one another, and the database methods reach GalleryDatabase
 * through getContext().
 */
package def.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.media.LogFileUtils;
import app.model.MediaItem;
import app.settings.AppPreferences;
import gallery.hidepictures.photovault.lockgallery.ss.databases.GalleryDatabase;

/**
 * The vault's settings (the "Prefs" file of AppPreferences): sort orders, pinned albums, filters,
 * one-time flags, plus the few database chores the screens ask of their settings object.
 */
public class DialogHost extends AppPreferences {
    /** Last modified, newest first. */
    public static final int DEFAULT_SORT = 2 | 0x400;

    public DialogHost(Context context) {
        super(context);
    }

    // Plain values.

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Only forwards to putBoolean.
     */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        // The set is copied because SharedPreferences may keep the instance it is given; a null
        // set throws in the HashSet constructor.
        getPrefs().edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    /** The folders media were ever unhidden into ("ever_shown_folders"), as a new set. */
    public Set<String> getStringSet() {
        // A missing key gives an empty set, and the copy keeps callers off the stored instance,
        // which SharedPreferences requires stay unmodified.
        return new HashSet<>(getPrefs().getStringSet("ever_shown_folders", new HashSet<String>()));
    }

    /** Writes pending values now. */
    public void sync() {
        // commit() on an empty editor runs synchronously on the calling thread, unlike the apply()
        // of the put methods.
        getPrefs().edit().commit();
    }

    // Sort orders.

    public int privateSortOrder() {
        // When unset this returns DEFAULT_SORT, which is 2 | 0x400 = 1026.
        return getPrefs().getInt("private_directory_sort_order", DEFAULT_SORT);
    }

    /**
     * Same value as privateSortOrder.
     */
    public int getFolderSortType() {
        return privateSortOrder();
    }

    public int directorySortOrder() {
        // This key is separate from the private order but has the same default.
        return getPrefs().getInt("directory_sort_order", DEFAULT_SORT);
    }

    public String folderSortKey(String path) {
        // The path is lowercased with the default locale, so "/DCIM/Camera" and "/dcim/camera"
        // share the key "sort_folder_/dcim/camera"; a null path throws.
        return "sort_folder_" + path.toLowerCase(Locale.getDefault());
    }

    /** The order saved for the folder (an album is "private_" + its id), else the shared one. */
    public int folderSortOrder(String path) {
        // Example: after saveFolderSortOrder("private_7", 4), folderSortOrder("PRIVATE_7") returns
        // 4 because both go through folderSortKey.
        return getPrefs().getInt(folderSortKey(path), getSortOrder());
    }

    public void saveFolderSortOrder(String path, int order) {
        putInt(folderSortKey(path), order);
    }

    public int getSortFlags(String folderKey) {
        return folderSortOrder(folderKey);
    }

    /** The sort flags of the folder key. */
    public int getInt(String folderKey) {
        return folderSortOrder(folderKey);
    }

    // Pinned albums ("private_" + id).

    public Set<String> getPinnedFolders() {
        return new HashSet<>(getPrefs().getStringSet("pinned_folders", new HashSet<String>()));
    }

    public void addPinnedFolders(Set<String> keys) {
        // Reads, merges and writes back; the set drops duplicates, so pinning {a, b} over {a}
        // stores {a, b}.
        Set<String> pinned = getPinnedFolders();
        pinned.addAll(keys);
        putStringSet("pinned_folders", pinned);
    }

    public void removePinnedFolders(Set<String> keys) {
        // Keys that are not pinned are ignored, and removing every key stores an empty set.
        Set<String> pinned = getPinnedFolders();
        pinned.removeAll(keys);
        putStringSet("pinned_folders", pinned);
    }

    public void pinFolders(Set<String> keys) {
        addPinnedFolders(keys);
    }

    public void unpinFolders(Set<String> keys) {
        removePinnedFolders(keys);
    }

    // Flags.

    /** Set while a recovery from the backup files runs. */
    public boolean isRestoring() {
        // Defaults to false, so a missing key means no recovery is running.
        return getBoolean("is_restoring", false);
    }

    public void setRestoring(boolean restoring) {
        putBoolean("is_restoring", restoring);
    }

    public boolean isCanShowPreventTips() {
        return getBoolean("is_can_show_prevent_tips", false);
    }

    public void setAutoRefresh(boolean refresh) {
        putBoolean("auto_refresh", refresh);
    }

    /**
     * Defaults to true, so the recycle bin stays on until the preference is saved as false.
     */
    public boolean useRecycleBin() {
        return getBoolean("use_recycle_bin", true);
    }

    /**
     * Both this and isRecycleEnabled only forward to useRecycleBin.
     */
    public boolean isRecycleBinEnabled() {
        return useRecycleBin();
    }

    public boolean isRecycleEnabled() {
        return useRecycleBin();
    }

    public int getThemeColor() {
        return getInt("primary_color", 0xFF000000);
    }

    /** The viewer's bottom bar of actions. */
    public boolean isBottomBarEnabled() {
        return getBoolean("bottom_actions", true);
    }

    /** 0 system default, 1 follow the sensor, 2 follow each image's proportions. */
    public int getOrientationMode() {
        return getInt("screen_rotation", 0);
    }

    public boolean isZoomEnabled() {
        return getBoolean("allow_zooming_images", true);
    }

    public boolean useFullQuality() {
        return getBoolean("show_highest_quality", false);
    }

    // Folders and filters of the device-folder picker.

    /** Which media kinds the picker shows and how it scans: 1 images, 2 hidden, 4 no media scan, 8 fast. */
    public int getFilterFlags() {
        return getPrefs().getInt("filter_media", 1);
    }

    public int getFolderFilter(String path) {
        // Uses the same lowercasing as folderSortKey under a different prefix; unset is 0.
        return getPrefs().getInt("folder_filter_" + path.toLowerCase(Locale.getDefault()), 0);
    }

    public int getFolderMode(String path) {
        return getPrefs().getInt("folder_mode_" + path.toLowerCase(Locale.getDefault()), 0);
    }

    public Set<String> getExcludedFolders() {
        return new HashSet<>(getPrefs().getStringSet("excluded_folders", new HashSet<String>()));
    }

    public void setExcludedFolders(Set<String> paths) {
        putStringSet("excluded_folders", paths);
    }

    public Set<String> getIncludedFolders() {
        return new HashSet<>(getPrefs().getStringSet("included_folders", new HashSet<String>()));
    }

    /** Folders kept out of the picker (addPrivateFolder). */
    public Set<String> getPrivateFolders() {
        return new HashSet<>(getPrefs().getStringSet("private_folders", new HashSet<String>()));
    }

    public void setHasMultipleFolders(boolean value) {
        putBoolean("has_multiple_folders", value);
    }

    public void setHasMultipleAlbums(boolean value) {
        putBoolean("has_multiple_albums", value);
    }

    /** Videos play in a player app rather than in the viewer page. */
    public boolean useVideoPlayer() {
        return getBoolean("use_video_player", true);
    }

    public String getPendingFolder() {
        return getPrefs().getString("pending_folder", "");
    }

    public void setPendingFolder(String path) {
        putString("pending_folder", path);
    }

    /** The folders the picker adds on its own (e.g. a navigation folder found by the junk scan). */
    public void addPath(String path) {
        // Reads "included_folders" directly, the same set getIncludedFolders returns; adding a
        // path already there stores the same set.
        Set<String> paths = new HashSet<>(getPrefs().getStringSet("included_folders", new HashSet<String>()));
        paths.add(path);
        putStringSet("included_folders", paths);
    }

    public void addPrivateFolder(String path) {
        // Same read-add-write, on "private_folders".
        Set<String> paths = new HashSet<>(getPrefs().getStringSet("private_folders", new HashSet<String>()));
        paths.add(path);
        putStringSet("private_folders", paths);
    }

    public String getStorageRoot() {
        return LogFileUtils.getStorageRoot();
    }

    public String getRootPath() {
        return getInternalStoragePath();
    }

    public String getStoragePath() {
        // Reads "temp_folder_path", independent of getStorageRoot and getRootPath.
        return getPrefs().getString("temp_folder_path", "");
    }

    public String getUsbPath() {
        return getOtgPartition();
    }

    /** How many media rows the picker has cached. */
    public int getStoredItemCount() {
        // Loads every media row through getMediaItems and counts the list.
        return getMediaItems().size();
    }

    // Database chores.

    public void deleteFolder(String path) {
        GalleryDatabase.getInstance(getContext()).getDirectoryDao().deleteByPath(path);
    }

    public List<MediaItem> getMediaItems() {
        // getAll() returns a List, so the query over the whole media table runs on the calling
        // thread.
        return GalleryDatabase.getInstance(getContext()).getMediaDao().getAll();
    }

    /** The vault's hidden files. */
    public List<MediaItem> getItems() {
        // Filters in memory, keeping rows whose hidden flag is set, in the order the DAO returned
        // them.
        List<MediaItem> items = new ArrayList<>();
        for (MediaItem item : getMediaItems()) {
            if (item.hidden) items.add(item);
        }
        return items;
    }

    public void updateVideoRotation(String path, int rotation) {
        // Writes the rotation into the media row with this path through the DAO.
        GalleryDatabase.getInstance(getContext()).getMediaDao().updateRotation(path, rotation);
    }
}
