package com.hb.weex;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.account.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

/**
 * 应用入口: the running Application, the account key and the URL format shared by the app.
 */
public class AppManager extends Application {

    /** Key of the saved account's password (AccountDao). */
    public static String signSecret = "hb.weex.account";
    /** Joins a server domain and two path parts into a URL. */
    public static String mobilePathFormat = "%s/%s/%s";

    private static AppManager instance;

    public static AppManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);
    }

    /**
     * 当前用户: the user of the account saved last, or an empty user when there is none.
     */
    public UserModel getCurrentUser() {
        UserModel user = new UserModel();
        DBAccount account = AccountDao.getLastAccount();
        if (account != null) {
            user.setUserId(account.getUserId());
            user.setLoginAccount(account.getAccount());
            user.setTelNumber(account.getPhoneNumber());
        }
        return user;
    }
}
