/*
 * Runs a security-question bottom sheet in one of two modes chosen by isSettingQuestion. In
 * setting mode the user picks one of three questions from a spinner and types an answer; confirm
 * stores it as a one-entry JSON object, shows a toast and posts a QuestionChangedEvent. In verify
 * mode the stored question is shown and the typed answer is compared with the stored one: a match
 * can start a password reset and finish the lock screen, and a mismatch shows the wrong-answer
 * tip. The text watcher, keyboard action and confirm button all work on the trimmed answer.
 */
package app.dialog.security;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.InitLockPasswordActivity;
import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.media.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import def.model.SecurityQuestion;
import def.event.QuestionChangedEvent;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.lock.support.PatternViewStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

import org.json.JSONObject;

public class SecurityQuestionDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Gates the reset in the match branch of onClick: with no listener, a correct answer only logs
     * success.
     */
    public SecurityVerifiedListener listener;
    /**
     * Fixed in the constructor; the text watcher and onClick read it to choose between setting and
     * verify behavior.
     */
    public boolean isSettingQuestion;
    /**
     * Filled only in setting mode, in the same order as the spinner items, so a spinner position
     * indexes it directly.
     */
    public List<SecurityQuestion> questions;
    /**
     * Filled only in verify mode, with the stored question and its answer.
     */
    public SecurityQuestion securityAnswer;
    public TextView titleView;
    public TextView tipView;
    public Spinner questionSpinner;
    public View closeView;
    public View spinnerView;
    public View verifyView;
    public TextView verifyQuestionText;
    public EditText answerEdit;
    public View wrongAnswerTip;
    public TextView inputLengthTip;
    public View clearButton;
    public TextView confirmButton;
    /**
     * Selects the analytics event sent on a successful save: 1, 2 and 4 each map to an event, and
     * any other value sends none.
     */
    public int source;

    public interface SecurityVerifiedListener {
    }

    public SecurityQuestionDialog(Context context, boolean isSettingQuestion, int fromSource) {
        super(context, R.style.BottomSheetDialog);

        // Only these three activity types become the owner; any other context leaves
        // getOwnerActivity() null.
        if (context instanceof HomeActivity) {
            setOwnerActivity((HomeActivity) context);
        } else if (context instanceof LockAppActivity) {
            setOwnerActivity((LockAppActivity) context);
        } else if (context instanceof SettingsActivity) {
            setOwnerActivity((SettingsActivity) context);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        this.isSettingQuestion = isSettingQuestion;
        this.source = fromSource;
        titleView = findViewById(R.id.questions_title);
        tipView = findViewById(R.id.questions_tip);
        questionSpinner = findViewById(R.id.questions_spinner);
        closeView = findViewById(R.id.close_view);
        spinnerView = findViewById(R.id.questions_spinner_view);
        verifyView = findViewById(R.id.verify_question_view);
        verifyQuestionText = findViewById(R.id.verify_question_tv);
        answerEdit = findViewById(R.id.edit_text_answer);
        wrongAnswerTip = findViewById(R.id.wrong_answer_tip);
        inputLengthTip = findViewById(R.id.input_length_tip);
        clearButton = findViewById(R.id.edit_text_clear);
        confirmButton = findViewById(R.id.confirm_button_view);

        if (this.isSettingQuestion) {
            spinnerView.setVisibility(View.VISIBLE);
            verifyView.setVisibility(View.GONE);

            // LockConfig is only checked for non-null here; the question list itself is fixed.
            Objects.requireNonNull(LockConfig.getInstance(getContext()));
            ArrayList<SecurityQuestion> list = new ArrayList<>();
            list.add(SecurityQuestion.FAVORITE_COLOR);
            list.add(SecurityQuestion.PAT_NAME);
            list.add(SecurityQuestion.LUCKY_NUMBER);
            questions = list;
            String[] items = new String[questions.size()];
            // Resolves each question's string resource so items[i] and questions.get(i) describe
            // the same question.
            for (int i = 0; i < questions.size(); i++) {
                items[i] = getContext().getResources().getString(questions.get(i).questionRes);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.view_spinner_item, items);
            adapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
            questionSpinner.setAdapter(adapter);

            wrongAnswerTip.setVisibility(View.GONE);
            inputLengthTip.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.security_verify_questions_title);
            tipView.setText(R.string.security_verify_questions_tip);
            securityAnswer = LockConfig.getInstance(getContext()).getSecurityQuestion(getContext());

            spinnerView.setVisibility(View.GONE);
            verifyView.setVisibility(View.VISIBLE);

            verifyQuestionText.setText(securityAnswer.questionRes);
            inputLengthTip.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the tip's space in verify mode, so showing it after
            // a wrong answer does not shift the layout.
            wrongAnswerTip.setVisibility(View.INVISIBLE);
            confirmButton.setText(R.string.confirm);

            AnalyticsSender.sendEvent(getContext(), "fgp_question_show", securityAnswer.key);
        }

        class AnswerTextWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable textChars) {
                // Trimming first means whitespace-only input counts as empty: it disables confirm
                // and hides the clear button.
                String answer = textChars.toString().trim();
                if (TextUtils.isEmpty(answer)) {
                    PatternViewStyler.getInstance2().setButtonEnabled(confirmButton, false);
                    clearButton.setVisibility(View.GONE);
                } else {
                    PatternViewStyler.getInstance2().setButtonEnabled(confirmButton, true);
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Any edit hides the wrong-answer tip again, using the same GONE or INVISIBLE
                // choice as the constructor.
                wrongAnswerTip.setVisibility(isSettingQuestion ? View.GONE : View.INVISIBLE);
                // Counts the trimmed text, e.g. "  blue " shows "4 / 30".
                inputLengthTip.setText(String.format("%d / 30", answer.length()));
            }
        }
        answerEdit.addTextChangedListener(new AnswerTextWatcher());

        class AnswerEditorActionListener implements TextView.OnEditorActionListener {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any of these IME actions, or an Enter key-down, submits; other actions and the
                // Enter key-up return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    AppUtils.hideKeyboard(getContext(), answerEdit);
                    // callOnClick goes through onClick with the confirm button's id, so the empty
                    // check and mode logic apply just as for a tap.
                    confirmButton.callOnClick();
                    return true;
                }


                return false;
            }
        }

        answerEdit.setOnEditorActionListener(new AnswerEditorActionListener());

        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        AppUtils.showKeyboard(getContext(), answerEdit);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_security_question;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit_text_clear) {
            // Clearing fires the text watcher, which disables confirm and hides this clear button.
            answerEdit.setText("");
        } else if (id == R.id.confirm_button_view) {
            String answer = answerEdit.getText().toString().trim();
            // Keyboard submits reach here even without text, so empty input is ignored without any
            // feedback.
            if (TextUtils.isEmpty(answer)) {
                return;
            }

            if (isSettingQuestion) {

                if (source == 1) {
                    AnalyticsSender.sendGaEvent(getContext(), "home_qstcard_toast", "");
                } else if (source == 2) {
                    AnalyticsSender.sendGaEvent(getContext(), "set_question_toast", "");
                } else if (source == 4) {
                    AnalyticsSender.sendGaEvent(getContext(), "set_qstcard_toast", "");
                }

                SecurityQuestion question = questions.get(questionSpinner.getSelectedItemPosition());

                LockConfig lockConfig = LockConfig.getInstance(getContext());
                Context context = getContext();
                Objects.requireNonNull(lockConfig);
                // Stored as {questionKey: answer}
                try {
                    JSONObject object = new JSONObject();
                    // Only one question is kept: the object maps the chosen key to the trimmed
                    // answer and replaces the whole stored string.
                    object.put(question.key, answer);
                    LockSharedPrefs.getInstance().putString(context, "set_security_question", object.toString());
                } catch (Exception e) {
                    // A JSON failure is only printed; the success toast, event and dismissal below
                    // still happen.
                    e.printStackTrace();
                }

                ToastUtils.showShortToast(getContext(), R.string.save_successfully);

                // Posted on the default EventBus for any subscribers of QuestionChangedEvent.
                EventBus.getDefault().post(new QuestionChangedEvent());

                dismiss();

            } else if (TextUtils.equals(securityAnswer.answer, answer)) {

                // Reached only when the trimmed input exactly matches the stored answer. The
                // listener is set by the lock screen (LockAppActivity, the owner): this dialog
                // closes, password reset starts, and the lock screen finishes.
                if (listener != null) {
                    // Requires the owner to be a LockAppActivity; it is read before dismiss() and
                    // then used to launch the reset and to finish.
                    LockAppActivity activity = (LockAppActivity) getOwnerActivity();
                    dismiss();
                    InitLockPasswordActivity.startResetPassword(activity, true);
                    activity.finish();
                }
                // Sent on every match, whether or not a listener triggered the reset.
                AnalyticsSender.sendEvent(getContext(), "fgp_question_success");
            } else {
                // Stays visible until the next edit, when the text watcher hides it again.
                wrongAnswerTip.setVisibility(View.VISIBLE);
                if (listener != null) {
                    Objects.requireNonNull(listener);
                }
            }
        } else if (id == R.id.close_view) {
            dismiss();
        }
    }
}
