/*
 * Holds the cleaner's persisted counters, timestamps, rule digests and enable flag as delegated
 * properties in the preference store named by getName. The scanTime, fakeJunkFilesSize, adDataHash
 * and cacheDatabaseHash properties and getFakeJunkFileSize2 read and write the same keys as
 * lastScanTime, fakeJunkFileSize, av and cv, so either name changes the same stored value.
 */
package app.junk

import def.datastore.PreferenceStore

object CleanerSettings : PreferenceStore(){
    override fun getName(): String =
        "junk_cache_data"
    /**
     * The long keys here read as 0 until first written.
     */
    var cleanSize by longKey("clean_size",0)
    var lastScanSize by longKey("last_scan_size",0,true)//上一次扫描结果
    var lastScanTime by longKey("scan_time",0)
    var totalCleanSize by longKey("total_clean_size",0)
    //上次清理的时间戳
    var lastCleanTime by longKey("last_clean_time",0L)
    //历史清理文件总数
    var totalCleanCount by longKey("total_clean_count",0)
    //清理次数
    var totalCleanTimes by longKey("total_clean_times",0)

    @JvmStatic
    var fakeJunkFileSize by longKey("fake_junk_files_size",0)

    var lastCreateFakeJunkTime by longKey("last_create_fake_junk_time",0)

    var av by stringKey("av","")

    var cv by stringKey("cv","")

    var rv by stringKey("rv","")

    var enable by booleanKey("cleaner_enable",false)

    var scanTime: Long
        get() = lastScanTime
        set(value) {
            lastScanTime = value
        }

    var fakeJunkFilesSize: Long
        get() = fakeJunkFileSize
        set(value) {
            fakeJunkFileSize = value
        }

    fun getFakeJunkFileSize2(): Long = fakeJunkFileSize

    /** Digest of the installed ad-junk rule database "a". */
    var adDataHash: String
        get() = av
        set(value) {
            av = value
        }

    /** Digest of the installed app-cache rule database "c". */
    var cacheDatabaseHash: String
        get() = cv
        set(value) {
            cv = value
        }
}
