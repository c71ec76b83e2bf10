/*
 * Fills in one app's label and item names and passes the result to a flow collector. The label
 * comes from the package manager. An app with no items goes to the cleaner's external-file scan
 * along with this flow's collector. Otherwise each item's name is looked up in the current
 * language and the app is emitted.
 */
package app.clean

import android.content.pm.PackageManager
import cylalin.activity.AppContext
import app.util.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.coroutineContext

internal class AppFlowContinuation(private val cleaner: CacheCleaner) {

    public operator fun invoke(app: AppCacheInfo): Flow<AppCacheInfo> = flow {
        Logger.checkContext(coroutineContext)
        val context = cleaner.context
        var name = ""
        try {
            val info = context.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            name = context.packageManager.getApplicationLabel(info).toString()
        } catch (e: Exception) {
            // The label stays empty when the package can't be resolved
        }
        // The label is assigned even when empty, so a package that can't be resolved leaves the
        // label empty.
        app.label = name
        if (app.items.isEmpty()) {
            cleaner.collectExternalFiles(context, app, cleaner.pathResolver, this)
        } else {

            // Map the current language to the suffix used by the name lookup
            val cur = AppContext.language(context)
            // For example, "zh-HK" gives "tw", "zh" gives "cn", "fr-CA" gives "fr", and a null
            // language gives "en".
            val suffix = if (cur != null) {
                when {
                    cur.equals("zh-cn", true) -> "cn"
                    cur.equals("zh-tw", true) || cur.equals("zh-hk", true) -> "tw"
                    else -> cur.substringBefore('-').let { if (it.equals("zh", true)) "cn" else it }
                }
            } else "en"

            for (temp in app.items) {
                // The lookup order tries the suffix first and falls back to English; "fr" gives
                // ("fr", "en").
                val da = if (suffix.equals("en", true)) {
                    arrayOf("en")
                } else if (suffix.equals("zh_TW", true)) {
                    arrayOf("zh_TW", "zh_CN", "en")
                } else {
                    arrayOf(suffix, "en")
                }
                temp.name = cleaner.pathResolver.resolve(temp.key, *da)
            }
            this.emit(app)
        }
    }
}
