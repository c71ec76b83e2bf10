/*
 * Turns a byte count into a display number and unit label, picking GB, MB, KB or B from whole-unit
 * thresholds on powers of 1024. Unit labels come from string resources when a context is given,
 * otherwise English fallbacks. Zero and negative sizes both give "0" with the byte unit.
 */
package app.display2

import android.content.Context
import app.ui.helpers.ViewHelper
import java.util.Locale
import selravex.applockfinger.fingerprintapplock.R

object FileSizeFormatter {
    // 定义一个数据类来存储大小值和单位
    data class FormattedSize(@JvmField val value: String, @JvmField val unit: String)
    /**
     * 将文件大小转换为适当单位的表示形式
     *
     * 此方法是根据大小进行单位转换的
     * 转换为大小和单位（字符串形式）
     */
    @JvmStatic
    fun formatFileSize(context: Context?, fileSize: Long): FormattedSize {
        /**
         * The default locale sets the decimal separator, so some locales print "1,50" rather than
         * "1.50".
         */
        val locale = Locale.getDefault()
        var mSize: String
        // 默认单位
        var mUnit = "B"
        if (fileSize > 0) {
            when {
                // The thresholds use Long integer division, so only 101 GB or more takes this
                // branch, for example 150 GB. Exactly 100 GB falls to the next branch. This branch
                // rounds to one decimal, which "%.2f" then pads, for example "150.30".
                fileSize / (1024 * 1024 * 1024) > 100 -> {
                    mSize = String.format(locale, "%.2f",
                        ViewHelper.roundDouble(fileSize / (1024 * 1024 * 1024.0), 1))
                    mUnit = context?.getString(R.string.size_unit_gb) ?: "GB"
                }
                // Covers 1 GB up to 100 GB and keeps two decimals.
                fileSize / (1024 * 1024 * 1024) > 0 -> {
                    mSize = String.format(locale, "%.2f",
                        ViewHelper.roundDouble(fileSize / (1024 * 1024 * 1024.0), 2))
                    mUnit = context?.getString(R.string.size_unit_gb) ?: "GB"
                }
                // Covers 101 MB or more below 1 GB, rounded to one decimal.
                fileSize / (1024 * 1024) > 100 -> {
                    mSize = String.format(locale, "%.2f",
                        ViewHelper.roundDouble(fileSize / (1024 * 1024.0), 1))
                    mUnit = context?.getString(R.string.size_unit_Mb) ?: "MB"
                }
                // For example, 1,572,864 bytes divides to 1 whole MB, so it lands here. Dividing
                // by 1048576.0 gives 1.5, which formats as "1.50".
                fileSize / (1024 * 1024) > 0 -> {
                    mSize = String.format(locale, "%.2f",
                        ViewHelper.roundDouble(fileSize / (1024 * 1024.0), 2))
                    mUnit = context?.getString(R.string.size_unit_Mb) ?: "MB"
                }
                // Kilobytes keep a single decimal, for example 1536 bytes gives 1536 / 1024.0 =
                // 1.5 and prints "1.5".
                fileSize / 1024 > 0 -> {
                    val size = ViewHelper.roundDouble(fileSize / 1024.0, 1)
                    mSize = String.format(locale, "%.1f", size)

                    mUnit = context?.getString(R.string.size_unit_kb) ?: "KB"
                }
                else -> {
                    // Sizes from 1 to 1023 bytes print as a whole number.
                    val size = ViewHelper.roundDouble(fileSize.toDouble(), 0)
                    mSize = String.format(locale, "%d", size.toInt())

                    mUnit = context?.getString(R.string.size_unit_B) ?: "B"
                }
            }
        } else {
            // Zero and negative sizes both land here.
            mSize = String.format(locale, "%d", 0)
            mUnit = context?.getString(R.string.size_unit_B) ?: "B"
        }
        return FormattedSize(mSize, mUnit)
    }
}
