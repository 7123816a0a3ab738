/*
 * Base class for pages that make network requests. Replies arrive on a shared handler, which first
 * closes any loading dialog and then passes the request code and the reply object to the
 * subclass's onRequestResult. Subclasses call lockLoadData_Block before a request to show a
 * blocking dialog.
 */
package com.hb.weex.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.hb.weex.R;
import com.hb.weex.net.interfaces.BaseNetHandler;

/** 页面基类: 网络请求的结果交给 onRequestResult, 加载中对话框 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private ProgressDialog loadDialog;

    /** Hands each network reply (what = request code, obj = ResultObject or null) to onRequestResult. */
    protected Handler handler = new BaseNetHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the callback, so a subclass that starts another
            // request inside onRequestResult can show the dialog again without having it closed
            // straight away.
            unlockLoadData();
            onRequestResult(msg.what, msg.obj);
        }
    };

    /** 网络请求结果 */
    protected abstract void onRequestResult(int nRequest, Object oRequest);

    /** 显示加载中对话框, 不可取消, 下一个请求结果到达时关闭 */
    protected void lockLoadData_Block() {
        // The dialog is created once and reused, so locking more than once does not stack dialogs.
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setMessage(getString(R.string.course_loading));
            loadDialog.setCancelable(false);
        }
        loadDialog.show();
    }

    private void unlockLoadData() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
