/*
 * Static helpers over the DBAccount table through ActiveAndroid queries: lookups by userId,
 * deletes, single-column updates and saving one account. Passwords are stored encrypted by
 * CipherUtil under AppManager.signSecret: saveDBAccount and both password updates encrypt, and
 * getLastAccount decrypts. saveDBAccount deletes every row before saving, so after a successful
 * save the table holds only that row, which getLastAccount then returns as the highest Id. Most
 * methods catch exceptions, print the stack trace and report failure as false, null or an empty
 * list.
 */
package com.hb.weex.sqlite.account;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.weex.AppManager;
import com.hb.weex.util.CipherUtil;
import com.hb.weex.sqlite.model.DBAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

    public static void deleteById(String userId) {
        // A null userId does nothing; a failed delete is only printed, and callers get no result
        // either way.
        if (userId != null) {
            try {
                new Delete().from(DBAccount.class).where("userId = ?", userId).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static DBAccount findDBAccountByUserId(String userId) {
        DBAccount dbAccount = null;
        try {
            // Rows come back newest first by Id; each loop pass reads element 0, so the result is
            // the highest-Id match.
            List<DBAccount> list = new Select().from(DBAccount.class).where("userId = ?  ", userId).orderBy("Id desc").execute();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    dbAccount = list.get(0);
                }
            }
            // With no matching row the caller gets a blank, unsaved DBAccount; null comes back
            // only when the query throws.
            if (dbAccount == null) dbAccount = new DBAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dbAccount;

    }

    public static List<DBAccount> findDBAccountListByUserId(String userId) {
        // Unlike the other lookups, exceptions are not caught here and reach the caller.
        return new Select().from(DBAccount.class).where("userId = ?  ", userId).orderBy("Id desc").execute();
    }


    /**
     * @return List<DBAccount>
     * @Description: 根据账号和单位ID，获取用户相关的配置信息
     */
    public static List<DBAccount> findDBAccountsByUserId(String userId, String companyId) {
        List<DBAccount> list = null;
        try {
            list = new Select().from(DBAccount.class).where("userId = ? and companyId = ? ", userId, companyId).orderBy("Id desc").execute();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty list is returned instead of null, so callers can iterate the
            // result directly.
            list = new ArrayList<DBAccount>();
        }
        return list;
    }

    /**
     * @return DBAccount
     * @Description: 获取最后一次登录的账号信息，密码已解密
     */
    public static DBAccount getLastAccount() {
        DBAccount dbAccount;
        try {
            // Only the newest row is used; its password is decrypted in place on the loaded
            // entity, and that change stays in memory until someone saves it.
            List<DBAccount> list = new Select().from(DBAccount.class).orderBy("Id desc").execute();
            if (list.size() > 0) {
                dbAccount = null;
                try {
                    String pwd = CipherUtil.decrypt(AppManager.signSecret, list.get(0).getPassword());
                    try {
                        list.get(0).setPassword(pwd);
                        dbAccount = list.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dbAccount = null;
                    }
                } catch (Exception e) {
                    // A decryption failure returns null without printing, since dbAccount was set
                    // to null just before.
                    return dbAccount;
                }
            } else {
                // An empty table also yields null, so callers must check before use.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dbAccount;
    }

    /**
     * @Description:保存用户配置信息
     */
    public static boolean saveDBAccount(DBAccount dbAccount, boolean upate) {
        boolean flag = false;
        try {
            List<DBAccount> list = new Select().from(DBAccount.class).orderBy("Id desc").execute();
            if (list != null && list.size() > 0) {
                // Every row is removed, not only rows for this account's userId.
                new Delete().from(DBAccount.class).execute();
            }
            String pwd = "";
            // upate true means the password is already encrypted and is stored as given; false
            // encrypts it first. An account returned by getLastAccount holds a decrypted password,
            // so saving it with true would store that text unencrypted.
            if (upate)
                pwd = dbAccount.getPassword();
            else {
                try {
                    pwd = CipherUtil.encrypt(AppManager.signSecret, dbAccount.getPassword());
                } catch (Exception e) {
                    // An encryption failure returns false without printing, and the account is not
                    // saved.
                    return flag;
                }
            }
            // The password is overwritten on the caller's object too, so after the call the object
            // holds the stored form.
            dbAccount.setPassword(pwd);
            dbAccount.save();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * @return boolean
     * @Description: 根据userId修改帐号名称
     */
    public static boolean updateAccountByUserId(String accountId, String accountName) {
        boolean result = false;
        if (accountName != null) {
            try {
                // Success means only that no exception was thrown; it is true even when no row has
                // this userId.
                new Update(DBAccount.class).set("account = ? ", accountName).where("userId = ? ", accountId).execute();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @return boolean
     * @Title: updatePasswordByUserAccount
     * @Description: 根据用户账号更改密码
     */
    public static boolean updatePasswordByUserAccount(String userAccount, String password) {
        boolean result = false;
        if (userAccount != null) {
            try {
                // Encrypted the same way as in saveDBAccount so that getLastAccount can decrypt
                // it; rows are matched on the account column, not on userId.
                String pwd = CipherUtil.encrypt(AppManager.signSecret, password);
                new Update(DBAccount.class).set("password = ? ", pwd).where("account = ? ", userAccount).execute();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @return boolean
     * @Description: 根据userId修改密码
     */
    public static boolean updatePasswordByUserId(String accountId, String password) {
        boolean result = false;
        if (accountId != null) {
            try {
                String pwd = CipherUtil.encrypt(AppManager.signSecret, password);
                // Same encryption as updatePasswordByUserAccount; here the accountId argument is
                // compared with the userId column.
                new Update(DBAccount.class).set("password = ? ", pwd).where("userId = ? ", accountId).execute();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @return boolean
     * @Title: updateTelPhoneByUserId
     * @Description: 根据userId修改电话号码
     */
    public static boolean updateTelPhoneByUserId(String userId, String phoneNumber) {
        boolean result = false;
        // The null check is on phoneNumber; a null userId still runs the update.
        if (phoneNumber != null) {
            try {
                new Update(DBAccount.class).set("phoneNumber = ? ", phoneNumber).where("userId = ? ", userId).execute();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
