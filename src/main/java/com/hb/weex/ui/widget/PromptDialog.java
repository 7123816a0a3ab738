/*
 * A two-button prompt dialog built from its own layout, with no window title. It is created
 * through newInstance with a listener and then filled and shown by showDialog. It reports which
 * button was pressed by index and, separately, each dismissal, so a button press produces both
 * callbacks.
 */
package com.hb.weex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hb.weex.R;

/** 提示对话框: 标题, 内容, 确定和取消两个按钮 */
public class PromptDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /** 按钮回调: index 0 确定, 1 取消; onDismiss 对话框消失 */
    public interface PromptDialogClickListener {
        void onButtonClick(int index);

        void onDismiss();
    }

    private PromptDialogClickListener listener;
    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * The constructor is private, so the listener is attached through newInstance; the constructor
     * wires both buttons to onClick and dismissal to onDismiss.
     */
    private PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prompt_dialog);
        titleText = (TextView) findViewById(R.id.tv_prompt_title);
        contentText = (TextView) findViewById(R.id.tv_prompt_content);
        confirmButton = (TextView) findViewById(R.id.btn_prompt_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_prompt_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setOnDismissListener(this);
    }

    public static PromptDialog newInstance(Context context, PromptDialogClickListener listener) {
        PromptDialog dialog = new PromptDialog(context);
        dialog.listener = listener;
        return dialog;
    }

    /** 内容文字大小 (sp) */
    public void setContentTextSize(float size) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Replaces the listener; passing null silences both callbacks.
     */
    public void SetOnPromptDialogClickListener(PromptDialogClickListener listener) {
        this.listener = listener;
    }

    /** 显示对话框: btn1 确定 (index 0), btn2 取消 (index 1) */
    public void showDialog(String title, String message, String btn1, String btn2) {
        titleText.setText(title);
        contentText.setText(message);
        confirmButton.setText(btn1);
        cancelButton.setText(btn2);
        // The texts are set before show, so a reused dialog does not appear with its previous
        // texts.
        show();
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissing also triggers onDismiss through the listener set in the constructor.
        dismiss();
        if (listener != null) {
            // Any view other than the confirm button counts as cancel, which is index 1.
            listener.onButtonClick(v == confirmButton ? 0 : 1);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including close(), button presses, and back presses while the
        // dialog can be cancelled.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
