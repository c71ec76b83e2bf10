/*
 * Shows the uninstall-protection screen, which offers to make DeviceManagerReceiver an active
 * device administrator and swaps its controls depending on whether that is already the case.
 * onCreate fills the descriptive texts, turns the <u>…</u> markers of one string resource into an
 * underlined, coloured, bold span that can be tapped, and then calls refreshStatus once.
 * onActivityResult calls refreshStatus again after a successful result for request code 30001.
 * Enable and disable feedback comes separately, as FlagWrapper events delivered on the main
 * thread, which show a toast.
 */
package gallery.hidepictures.photovault.lockgallery.zl.activities

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.zennolix.common.receiver.DeviceManagerReceiver

import app.analytics.AnalyticsSender
import app.ui.screens.BaseActivity
import androidx.core.content.ContextCompat
import def.model2.FlagWrapper
import app.mireria.ActionClickListener
import app.mireria.ScanActionClickListener
import def.media.Analytics
import app.media.ToastUtils
import org.greenrobot.eventbus.Subscribe

import selravex.applockfinger.fingerprintapplock.R

import org.greenrobot.eventbus.ThreadMode

class UninstallProtectionActivity : BaseActivity() {
    /**
     * Asks DevicePolicyManager whether the receiver component is an active admin and shows exactly
     * one control: the turn_on button while inactive, or the deactivate message while active. Only
     * onActivityResult passes fromActResult as true, so the success event is sent only when that
     * flow returns and the admin really is active. Any Throwable, including one from the view
     * casts, is printed and swallowed, and the visibilities are left as they were.
     */
    fun refreshStatus(context: Context, fromActResult: Boolean) {
        try {
            val dm = context.getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // The admin is identified by the receiver class within this app's package, so the
            // check reports on that one component only.
            val admin = ComponentName(context, DeviceManagerReceiver::class.java)
            val activated = dm.isAdminActive(admin)

            if (activated) {
                (findViewById<View>(R.id.turn_on) as Button).visibility = View.GONE
                (findViewById<View>(R.id.prevent_message_deactivate) as TextView).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.turn_on) as Button).visibility = View.VISIBLE
                (findViewById<View>(R.id.prevent_message_deactivate) as TextView).visibility = View.GONE
            }

            if (fromActResult && activated) {
                AnalyticsSender.sendGaEvent(this@UninstallProtectionActivity, "vault_uninstall_ok_toast", "")
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, so the UI keeps its previous
        // state.
        if (requestCode == 30001 && resultCode == RESULT_OK) {
            refreshStatus(this@UninstallProtectionActivity, true)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_unistall_protection)
        Analytics.trackEvent(this@UninstallProtectionActivity, "防卸载页面", "页面曝光")
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        var actionBar = supportActionBar
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setHomeAsUpIndicator(R.drawable.lock_ic_toolbar_back)
            actionBar!!.title = resources.getString(R.string.uninstall_protection)
        }

        (findViewById<View>(R.id.prevent_message) as TextView).setText(
                resources.getString(
                        R.string.prevent_uninstall_des, getString(
                        R.string.app_name_short
                ),
                        getString(R.string.uninstall_protection)
                )
        )
        (findViewById<View>(R.id.turn_on) as Button).setOnClickListener(
                ScanActionClickListener(
                        this@UninstallProtectionActivity,
                        4
                )
        )
        (findViewById<View>(R.id.clean_message) as TextView).setText(
                getString(
                        R.string.prevent_delete_by_cleaner_des,
                        getString(R.string.app_name_short)
                )
        )

        // The formatted text is expected to contain one <u>…</u> pair, and only that stretch is
        // styled and made the tappable part.
        val string = getString(
                R.string.prevent_uninstall_off_des,
                getString(R.string.app_name_short),
                getString(R.string.uninstall_protection)
        )
        val tagA = "<u>"
        val tagB = "</u>"
        // a is found in the raw string, and the text before "<u>" does not change when the tag is
        // removed, so a stays valid. b is found after "<u>" is gone, so it marks where the styled
        // text ends. Example: "Tap <u>here</u> now" gives a=4, then "Tap here</u> now" gives b=8,
        // and the final text is "Tap here now" with 4..8 covering "here". replace removes every
        // occurrence of a tag, but only the first pair is used.
        val a = string.indexOf(tagA)
        val new = string.replace(tagA, "")
        val b = new.indexOf(tagB)
        val new_final = new.replace(tagB, "")

        val ss = SpannableString(new_final)
        // If either marker is missing, no span, text or click listener is applied here, and the
        // view keeps its layout text.
        if (a != -1 && b != -1) {
            ss.setSpan(UnderlineSpan(), a, b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ForegroundColorSpan(
                            ContextCompat.getColor(
                                    this@UninstallProtectionActivity,
                                    R.color.blue_edd285
                            )
                    ), a, b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(StyleSpan(Typeface.BOLD), a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            (findViewById<View>(R.id.prevent_message_deactivate) as TextView).setText(ss)
            (findViewById<View>(R.id.prevent_message_deactivate) as TextView).setOnClickListener(
                    ActionClickListener(
                            this@UninstallProtectionActivity,
                            5
                    )
            )
        }

        // Runs after all views are set up, so the initial visibilities match the current admin
        // state.
        refreshStatus(this@UninstallProtectionActivity, false)
        AnalyticsSender.sendGaEvent(this@UninstallProtectionActivity, "vault_uninstall_show", "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(flag: FlagWrapper) {
        // An enabled flag shows the turned-on toast. Otherwise the turned-off toast is shown and
        // the close event is sent.
        if (flag.enabled) {
            ToastUtils.showToastMessage(
                    this@UninstallProtectionActivity,
                    getString(R.string.turned_on_successfully), false, false
            )
        } else {
            ToastUtils.showToastMessage(
                    this@UninstallProtectionActivity,
                    getString(R.string.turned_off_successfully), false, false
            )
            AnalyticsSender.sendGaEvent(this@UninstallProtectionActivity, "vault_uninstall_close_toast", "")
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The toolbar's up arrow closes this screen. Other items go to the default handling.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }
}
