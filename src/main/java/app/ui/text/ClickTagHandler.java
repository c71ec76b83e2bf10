/*
 * Turns click-tagged sections of HTML into tappable, underlined, accent-coloured text and routes
 * taps to the instructions screen. handleTag records the output length at the opening tag and, at
 * the closing tag, spans the text between with a ClickSpan, an underline and a colour. A tap hands
 * the span's text and the instruction item's type to InstructionsActivity, which either opens the
 * FAQ page directly or first launches LockAppActivity, keeping type and text pending.
 */
package app.ui.text;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.InstructionsActivity;
import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;

import app.adapter.InstructionAdapter;
import def.model.AppInfo;
import app.mireria.InstructionsCallback;
import def.model.InstructionItem;

import selravex.applockfinger.fingerprintapplock.R;

import org.xml.sax.XMLReader;

public class ClickTagHandler implements Html.TagHandler {
    /**
     * Both indices start at -1 as unset; the closing tag adds spans only once an opening tag has
     * set startIndex.
     */
    public int startIndex = -1;
    public int endIndex = -1;
    public Context context;
    public InstructionAdapter.LinkClickListener listener;

    public ClickTagHandler(Context context, InstructionAdapter.LinkClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names compare case-insensitively, so CLICK and Click are handled too; other tags are
        // left untouched here.
        if (TextUtils.equals(tag.toLowerCase(), "click")) {
            if (opening) {
                if (output != null) {
                    startIndex = output.length();
                }
            } else {
                if (output != null) {
                    endIndex = output.length();
                    if (!(startIndex == -1 || endIndex == -1)) {
                        // Example: for "Tap <click>here</click>", startIndex is 4 and endIndex 8,
                        // so "here" becomes the span's text.
                        CharSequence content = output.subSequence(startIndex, endIndex);
                        output.setSpan(new ClickSpan(context, content.toString(), listener), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        output.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        output.setSpan(new ForegroundColorSpan(context.getColor(R.color.accent_color)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    public class ClickSpan extends ClickableSpan {
        public String text;
        public InstructionAdapter.LinkClickListener listener;

        public ClickSpan(Context context, String text, InstructionAdapter.LinkClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            InstructionAdapter.LinkClickListener listener = this.listener;
            if (listener != null) {
                String text = this.text;
                // Assumes the listener is an InstructionLinkClickListener and its adapter's
                // problemListener an InstructionsCallback; any other type throws
                // ClassCastException.
                InstructionLinkClickListener linkListener = (InstructionLinkClickListener) listener;
                InstructionAdapter.ProblemListener callback = linkListener.this$0.problemListener;
                if (callback != null) {
                    InstructionItem item = linkListener.val$a;
                    int type = item.type;
                    item.body.toString();
                    InstructionsCallback instructionsCallback = (InstructionsCallback) callback;
                    InstructionsActivity activity = instructionsCallback.activity;
                    // Only while awaitingResult is set can a link require the lock screen;
                    // otherwise every link opens its FAQ page at once.
                    if (activity.awaitingResult) {
                        // Type 2 links that are not about fingerprint unlock open directly; the rest need the lock screen first.
                        if (type == 2 && (TextUtils.isEmpty(text) || !text.toLowerCase()
                                .contains(activity.getResources().getString(R.string.fingerprint_unlock).toLowerCase()))) {
                            instructionsCallback.activity.openFaqPage(type, text);
                        } else {
                            InstructionsActivity host = instructionsCallback.activity;
                            // Stored on the activity because the lock screen's outcome arrives
                            // later, through the activity's result callback for request code 1000,
                            // not here.
                            host.pendingFaqType = type;
                            host.pendingQuery = text;
                            int lockState = LockAppActivity.lockState;
                            try {
                                Intent intent = new Intent(host, LockAppActivity.class);
                                // The extras name this app's own package as the app to unlock, ask
                                // the lock screen to finish on success, and mark the launch as
                                // from the FAQ.
                                intent.putExtra("intent_app_info", new AppInfo("selravex.applockfinger.fingerprintapplock"));
                                intent.putExtra("intent_success_finish", true);
                                intent.putExtra("intent_from_faq", true);
                                host.startActivityForResult(intent, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        activity.openFaqPage(type, text);
                    }
                }
            }
        }
    }
}
