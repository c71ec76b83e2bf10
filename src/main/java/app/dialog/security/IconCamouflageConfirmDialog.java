/*
 * A bottom sheet asks the user to confirm applying a chosen fake icon. It shows that item's icon
 * and name under a guide title that is formatted with the "set" label. Confirm dismisses the
 * sheet, logs the item's key and then calls the listener. Cancel dismisses the sheet and logs a
 * separate event with an empty label.
 */
package app.dialog.security;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.BaseBottomSheetDialog;
import def.model.FakeIconItem;

import selravex.applockfinger.fingerprintapplock.R;

public class IconCamouflageConfirmDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * The caller sets this after construction. While it is null, confirm only dismisses the sheet
     * and logs the event.
     */
    public IconConfirmListener listener;
    public FakeIconItem item;

    public IconCamouflageConfirmDialog(Context context, FakeIconItem item) {
        super(context, R.style.BottomSheetDialog);
        this.item = item;
        ImageView dialogIcon = findViewById(R.id.dialog_icon);
        dialogIcon.setImageResource(item.iconRes);
        TextView appName = findViewById(R.id.app_name);
        int nameId = item.getNameRes();
        appName.setText(context.getResources().getString(nameId));

        String dialogTitle = context.getResources().getString(R.string.icon_camouflage_confirm_guide, context.getString(R.string.set));
        TextView dialogTitleView = (TextView) findViewById(R.id.dialog_title);
        dialogTitleView.setText(dialogTitle);

        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fake_icon_confirm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                dismiss();
                //打点一键伪装确定按钮
                String key = item.key;
                // An item with a null or empty key is reported as "default", so the confirm event
                // always carries a label.
                if(TextUtils.isEmpty(key)){
                    key = "default";
                }
                AnalyticsSender.sendGaEvent(getContext() , "iconcf_restart_click" , key);
                // The sheet is dismissed before the callback runs, so the listener fires with the
                // dialog already closing.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.cancel_button:
                dismiss();
                //打点一键伪装取消按钮
                AnalyticsSender.sendGaEvent(getContext() , "iconcf_cancle_click" , "");
                break;
        }
    }

    public interface IconConfirmListener {
        void onConfirm();
    }
}
