package com.hb.paper.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.paper.PaperManager;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.weex.R;

/**
 * Stand-in for the exam SDK's pop question dialog: shows the question it was given (id, intercept
 * mode, verification values, show-answer, the answer model) with a close button; closing it in any
 * way calls PopSubmitListener.onFinish.
 */
public class PopQuestionDialog extends Dialog implements DialogInterface.OnDismissListener {

    private PopSubmitListener submitListener;

    public PopQuestionDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.pop_question_dialog);
        findViewById(R.id.pop_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(this);
    }

    public void setTouchCloseEnable(boolean enable) {
        setCanceledOnTouchOutside(enable);
    }

    public void setSubmitListener(PopSubmitListener l) {
        submitListener = l;
    }

    /**
     * @param mode 1 partial interception, 2 whole interception
     */
    public void setParams(String questionId, int mode, PopQuestionAnswerModel answerModel, int verification,
            int answerVerification, boolean showAnswer) {
        ((TextView) findViewById(R.id.pop_tv_question)).setText(questionId);
        ((TextView) findViewById(R.id.pop_tv_params)).setText("mode " + mode + ", verification " + verification
                + "/" + answerVerification + ", showAnswer " + showAnswer + "\n"
                + PaperManager.getInstance().getPopQuestionAddress() + "\n" + JSON.toJSONString(answerModel));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (submitListener != null) {
            submitListener.onFinish();
        }
    }
}
