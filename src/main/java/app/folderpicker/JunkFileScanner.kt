/*
 * Finds directory prefixes shared by many scanned folders under Android/data and records them as
 * paths in the database. It strips the internal storage root from each path in the fragment's
 * directory list and walks every cumulative prefix of each path. It keeps prefixes matched by more
 * than 50 paths and drops any that are a prefix of another kept entry. It then adds the remaining
 * ones that StorageUtils.isExcludedPath accepts. Any exception ends the scan silently.
 */
package app.folderpicker

import app.directory.DatabaseManager
import def.toast.StorageUtils
import app.util2.ImageUtils
import java.io.File

class JunkFileScanner(val fragment: FolderPickerFragment) : () -> Unit {

    override fun invoke(): Unit {
        try {
            val context = fragment.ctx
            val mP = StorageUtils.getInternalStoragePath(context)
            val similarPaths = mutableListOf<String>()//相似的路径片段,假定所有垃圾文件路径都是某个相同的路径相似片段开头的
            val junkAppPaths = mutableListOf<String>()//已经检查过的路径片段
            val pathsTrim2 = fragment.allDirectories.map { it.path.removePrefix(mP) }
                .toCollection(arrayListOf())
            //按照"/"分割比较所有路径
            pathsTrim2.forEach { p0->
                var pathTemp = ""
                p0.split("/").forEach { p1->
                    pathTemp = "$pathTemp$p1/"
                    // Each path yields cumulative prefixes ending in "/". Prefixes already seen
                    // are skipped, so each distinct prefix is counted only once and never added
                    // twice.
                    if (pathTemp !in junkAppPaths) {
                        //这时判断以pathTemp开头的有没有超过50个
                        val startWithPathCount =
                            pathsTrim2.count { it.startsWith(pathTemp) }
                        if (startWithPathCount > 50 && pathTemp.contains("/Android/data", true)) {
                            similarPaths.add(pathTemp)
                        }
                    }
                    junkAppPaths.add(pathTemp)
                }
            }
            //去除根路径和重复的结果
            val tooSimilarPaths = similarPaths.filter {
                // Only the most specific prefixes survive. If both "x/" and "x/y/" were kept, "x/"
                // is removed because "x/y/" starts with it. A bare "/" is always dropped.
                it == "/" || similarPaths.any { s->
                     s != it && s.startsWith(it)
                }//是某个路径的前缀
            }//太像了的路径片段

            similarPaths.removeAll(tooSimilarPaths)
            val rootPathName = DatabaseManager.getInstance(context).getRootPath()
            similarPaths.forEach {
                val navPath = mP  + "/$it"
                val navigationPath = File(navPath).absolutePath
                if (StorageUtils.isExcludedPath(context,navigationPath,rootPathName)){
                    DatabaseManager.getInstance(context).addPath(File(navPath).absolutePath)
                }
            }
        } catch (e: Exception) {
            //扫描失败时忽略
        }
    }
}
