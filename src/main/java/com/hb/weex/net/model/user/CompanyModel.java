package com.hb.weex.net.model.user;

import java.io.Serializable;

/**
 * 用户所属单位 (UserModel.companyInfo); 本应用不读取其内容
 */
public class CompanyModel implements Serializable {
}
