/*
 * Screen callback receiving the LoginBean response after a successful login.
 */
package com.soltelor.lykj.gkbd.model;

import com.soltelor.lykj.gkbd.base.BaseView;
import com.soltelor.lykj.gkbd.entities.BaseModel;

public interface LoginView extends BaseView {

    void onTextSuccess(BaseModel<LoginBean> bean);

}
