/*
 * Restores the private media library from two encrypted JSON backups in the private folder, and
 * from the media files left in that folder. writeJsonFile serializes an object with Gson,
 * hex-encrypts it and writes it under a name. readEncryptedJson does the reading side: it decodes
 * hex, decrypts with AES and parses JSON. recoverData uses it to load the "df" folder list and the
 * "dm" media list into their DAOs. It then scans the folder for files that no restored entry
 * covers, detects each file's extension with detectExtension, and inserts those files into the
 * default folder, creating that folder when it is absent. Refresh events posted over EventBus make
 * the lists reload.
 */
package app.backup

import android.media.MediaMetadataRetriever
import cylalin.activity.AppContext
import cylalin.activity.CommonUtils
import app.base.AppHolder
import app.clean.CacheUtils
import def.settings.DialogHost
import app.directory.DatabaseManager
import app.model.AlbumCheckResult
import app.model.MediaItem
import def.event.RefreshEvent
import app.media.Analytics
import app.media.AppContextHolder
import app.media.ImageTypeDetector
import app.media.LogFileUtils
import org.greenrobot.eventbus.EventBus
import def.ra.ERA
import com.google.gson.Gson
import selravex.applockfinger.fingerprintapplock.R
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.lang.reflect.Type
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object DatabaseBackup {

    /**
     * Recomputed on every access from AlbumHelper, so backups and scanned files are looked up in
     * whatever folder it returns at that moment.
     */
    val privateDir: File get() = AlbumHelper.getPrivateDir()
    @JvmField val version = 2
    /**
     * Serializes obj with Gson using type and passes the JSON to CacheUtils.encryptHex. It uses
     * the same key name that readEncryptedJson hands to getKeyBytes, then writes the result as one
     * line to name inside privateDir, replacing any existing file. Any exception is reported and
     * swallowed, so the caller gets no signal that the write failed.
     */
    fun writeJsonFile(obj: Any?, type: Type, name: String) {
        try {
            val json: String = Gson().toJson(obj, type)
            val hexJson = CacheUtils.encryptHex(json, "xDELLx")
            val printWriter = PrintWriter(File(privateDir, name))
            printWriter.use {
                it.println(hexJson)
            }
        } catch (e: Exception) {
            CommonUtils.printAndReport(e, e)
        }
    }

    @Synchronized
    fun recoverData(count: Int):Boolean {
        app.analytics.LogUtil.logDefault("DatabaseBackup recoveryData:$count")
        try {
            val context = AppHolder.getContext()
            val df = File(privateDir, "df").exists()
            val pathList = ArrayList<String>()
            app.analytics.LogUtil.logDefault("DatabaseBackup df:$df")
            val list = ArrayList<MediaItem>()
            var hasGif = false
            // Failures while reading or saving either backup are reported here and do not abort
            // the restore; the folder scan below still runs.
            try {
                val setFolderId = ArrayList<Long>()
                if (df) {
                    val saveDataType = FolderListType()
                    val folderList = readEncryptedJson<List<AlbumCheckResult>?>(saveDataType.type, "df")
                    if (!folderList.isNullOrEmpty()) {
                        // The whole folder list is saved before the ids are collected, so every
                        // entry is stored even when its id is null.
                        DatabaseManager.getFolderDao(context).saveAll(folderList)
                        for (albumCheckResult in folderList) {
                            val id = albumCheckResult.id
                            if (id != null) {
                                setFolderId.add(id)
                                app.analytics.LogUtil.logDefault("DatabaseBackup df:" + albumCheckResult.name)
                            }
                        }
                    }
                }
                val dm = File(privateDir, "dm").exists()
                app.analytics.LogUtil.logDefault("DatabaseBackup dm:$dm")
                val mediumList = ArrayList<MediaItem>()
                if (dm) {
                    val dataType = MediumListType()
                    val e = readEncryptedJson<List<MediaItem>?>(dataType.type, "dm")
                    if (e != null) {
                        val sortedWith = e
                        mediumList.addAll(sortedWith)
                    }
                    if (mediumList.isNotEmpty()) {
                        app.analytics.LogUtil.logDefault("DatabaseBackup medium:" + mediumList.size)
                        // Only entries whose file is still present and non-empty are restored
                        for (medium in mediumList) {
                            val id = medium.id
                            // Entries without an id are skipped as well. pathList records each
                            // restored path so the scan below does not insert that file a second
                            // time.
                            if (id != null) {
                                val idLong = id.toLong()
                                val file = File(medium.path)
                                if (file.exists() && File(medium.path).length() > 0) {
                                    list.add(medium)
                                    pathList.add(medium.path)
                                    // hasGif becomes true when any restored item has a positive
                                    // duration.
                                    if (medium.duration > 0) {
                                        hasGif = true
                                    }
                                }
                            }
                        }
                        // Only the filtered entries are saved; if none survive, saveAll receives
                        // an empty list.
                        DatabaseManager.getMediaDao(context).saveAll(list)
                    }
                }
            } catch (e: Exception) {
                ERA.a().c(e)
            }
            // hasGif switches on DialogHost's auto refresh setting.
            if (hasGif) {
                DialogHost(AppHolder.getContext()).setAutoRefresh(true)
            }
            val refreshListEvent = RefreshEvent()
            refreshListEvent.refreshFolders = true
            refreshListEvent.refreshMedia = true
            refreshListEvent.noData = !df && !df && !privateDir.exists()
            // Posted before the folder scan, so the lists reload with the backup data even if the
            // scan later fails.
            EventBus.getDefault().post(refreshListEvent)
            app.analytics.LogUtil.logDefault("DatabaseBackup .private:" + privateDir.exists())

            if (privateDir.exists()) {
                // Files in the private folder that the backup does not list go into the default folder
                val listFiles = privateDir.listFiles(SixteenCharNameFilter)
                val list2 = ArrayList<MediaItem>()
                val rootPath = LogFileUtils.getStorageRoot()
                if (listFiles != null) {
                    // i counts files whose processing threw. Skipped files do not count, so i
                    // reaches the number of listed files only when every file threw; the method
                    // then logs Restore_fail and returns false, and the finally block still runs.
                    var i = 0
                    for (privateFile in listFiles) {
                        var success = true
                        val type: Int
                        try {
                            // Vanished or zero-length files are ignored.
                            if (!(privateFile.exists() && privateFile.length() > 0)) {
                                continue
                            }
                            if (pathList.contains(privateFile.absolutePath)){
                                continue
                            }
                            app.analytics.LogUtil.logDefault("DatabaseBackup recoveryToDefault:${privateFile.name}")
                            // detectExtension closes the stream itself, and its width is always 0.
                            val detectExtension = detectExtension(FileInputStream(privateFile))
                            val ext = detectExtension.first
                            val width = detectExtension.second
                            val image = AppContext.isImage(ext)
                            val video =
                                if (image) false else AppContext.isVideo(ext)
                            val gif =
                                if (image || video) false else AppContext.isGif(ext)
                            // The checks run image, then video, then gif, and both images and
                            // unrecognised extensions get type 1. For example, an extension that
                            // isImage rejects and isVideo accepts gives type 2.
                            type = when {
                                video -> {
                                    0x2
                                }

                                gif -> {
                                    0x4
                                }

                                else -> {
                                    0x1
                                }
                            }
                            // The last argument is the file's path under the default folder. For
                            // example, name abc with extension .mp4 gives rootPath/<default folder
                            // name>/abc.mp4. The folder id is assigned below once the default
                            // folder is known.
                            val mediaItem = MediaItem(
                                null,
                                privateFile.name,
                                "",
                                privateFile.absolutePath,
                                rootPath,
                                privateFile.lastModified(),
                                privateFile.lastModified(),
                                privateFile.length(),
                                type,
                                width,
                                false,
                                0,
                                true,
                                rootPath + "/" + context
                                    .getString(R.string.default_folder) + "/" + privateFile.name + ext
                            )
                            privateFile.absolutePath
                            list2.add(mediaItem)
                        } catch (e: Exception) {
                            e.message
                            ERA.a().c(e)
                            i++
                            if (i >= listFiles.size) {
                                Analytics.logEvent(
                                    AppContextHolder.context,
                                    "尝试恢复私密文件数据",
                                    "Restore_fail_$count"
                                )
                                success = false
                                return success
                            }
                        }
                    }
                }
                app.analytics.LogUtil.logDefault(("DatabaseBackup recoveryToDefault:" + list2.size))

                if (list2.isNotEmpty()) {
                    val privateFileStore = PrivateFileStore(AppHolder.getContext())
                    var findFolder: AlbumCheckResult? = null
                    // The default folder is found by its localized name, so a folder renamed away
                    // from that string is not matched.
                    findFolder =
                        privateFileStore.findFolder(AppHolder.getContext().getString(R.string.default_folder))
                    if (findFolder == null) {
                        app.analytics.LogUtil.logDefault("DatabaseBackup recoveryToDefault, create default")
                        findFolder = privateFileStore.createFolder()
                        // The -1 id is set only before saving. The folder is then read back by
                        // name, so defaultId comes from the stored record.
                        findFolder.id = -1L
                        findFolder.lastModified = System.currentTimeMillis()
                        val string = AppHolder.getContext().getString(R.string.default_folder)
                        findFolder.name = string
                        privateFileStore.saveFolder(findFolder)
                        findFolder = privateFileStore.findFolder(
                            AppHolder.getContext().getString(R.string.default_folder)
                        )
                    }
                    // If the folder still cannot be found after creation, the collected files are
                    // not inserted.
                    if (findFolder != null) {
                        val defaultId = findFolder.id
                        app.analytics.LogUtil.logDefault("DatabaseBackup recoveryToDefault, defaultId:$defaultId")
                        val mediaItemList =
                            ArrayList<MediaItem>(list2.size)
                        for (mediaItem in list2) {
                            mediaItem.folderId = defaultId
                            mediaItemList.add(mediaItem)
                        }
                        privateFileStore.insertFiles(mediaItemList)
                    }
                }
            }
            // Reached only when neither an early return nor an outer exception occurred.
            Analytics.logEvent(context, "尝试恢复私密文件数据", "Restore_success_$count")
            app.analytics.LogUtil.logDefault("DatabaseBackup recoveryData success")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ERA.a().c(e)
            app.analytics.LogUtil.logDefault("DatabaseBackup recoveryData Exception:" + e.message)
            return false
        } finally {
            val refreshList = RefreshEvent()
            refreshList.refreshFolders = true
            EventBus.getDefault().post(refreshList)
            app.analytics.LogUtil.logDefault("DatabaseBackup recoveryData end, refreshListEvent")
        }
    }


    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Reads the whole file and turns its hex digits into bytes. It decrypts them with AES under
     * the key from CacheUtils.getKeyBytes and parses the plain text with Gson as type. A missing
     * file or bad ciphertext throws one of the declared exceptions. The unchecked result assumes
     * that type describes T.
     */
    fun <T> readEncryptedJson(type: Type, name: String): T {
        val fis = FileInputStream(File(privateDir, name))
        val br = BufferedReader(InputStreamReader(fis))
        val temp = StringBuilder()
        while (true) {
            val line = br.readLine() ?: break
            // Each line gets a trailing newline, so a single-line file of 2n hex digits gives a
            // string of 2n+1 characters.
            temp.append(line).append("\n")
        }
        br.close()
        // The file holds the AES ciphertext as hex digits
        val encryptedHexStr = temp.toString()
        val key = CacheUtils.getKeyBytes("xDELLx")
        // Integer halving drops that trailing newline. For example, "0a1b\n" has length 5, which
        // gives 2 bytes, 0x0a and 0x1b.
        val byteLength = encryptedHexStr.length / 2
        val encryptedBytes = ByteArray(byteLength)
        for (i in 0 until byteLength) {
            encryptedBytes[i] =
                encryptedHexStr.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        val skey = SecretKeySpec(key, "AES")
        // The bare "AES" name leaves the mode and padding to the provider's default.
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, skey)
        val decryptedBytes = cipher.doFinal(encryptedBytes)
        // String(bytes) decodes with the platform default charset, which is UTF-8 on Android.
        val decryptedStr = String(decryptedBytes)
        return Gson().fromJson(decryptedStr, type)
    }

    @Throws(IOException::class)
    fun detectExtension(fis: FileInputStream): Pair<String, Int> {
        val extension = fis.use {
            var ext = ""
            val detectType = ImageTypeDetector.detectType(it)
            if (detectType == -1) {
                // Unknown header: fall back to the mime type reported by the media framework
                val metadataRetriever = MediaMetadataRetriever()
                try {
                    // Reads through the stream's file descriptor. Retriever failures are printed
                    // and leave ext empty.
                    metadataRetriever.setDataSource(it.fd)
                    val mimeType =
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                    if (mimeType != null) {
                        if (mimeType.startsWith("video/")) {
                            // Only the part after video/ is matched; for example, video/quicktime
                            // gives .mov. Both avi and msvideo map to .avi, and unlisted subtypes
                            // leave ext empty.
                            when (mimeType.replace("video/", "")) {
                                "x-matroska" -> {
                                    ext = ".mkv"
                                }

                                "avi" -> {
                                    ext = ".avi"
                                }

                                "mp4" -> {
                                    ext = ".mp4"
                                }

                                "3gpp" -> {
                                    ext = ".3gp"
                                }

                                "webm" -> {
                                    ext = ".webm"
                                }

                                "x-m4v" -> {
                                    ext = ".m4v"
                                }

                                "quicktime" -> {
                                    ext = ".mov"
                                }

                                "msvideo" -> {
                                    ext = ".avi"
                                }
                            }
                        } else if (mimeType == "image/heif") {
                            ext = ".heif"
                        } else if (mimeType == "image/heic") {
                            ext = ".heic"
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Release is guarded so that a failure there is only printed and the detected
                    // extension is still returned.
                    try {
                        metadataRetriever.release()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // A known detectType result is an index into ImageTypeDetector.extensions.
                ext = ImageTypeDetector.extensions[detectType]
            }
            ext
        }
        return Pair(extension, 0)
    }
}
