/*
 * Sends a login request through the inherited apiServer and routes the result back to a LoginView.
 * getTextApi builds the form fields and passes the Observable and a BaseObserver to addDisposable.
 * The observer then calls onTextSuccess with the body or showError with the message.
 */
package com.soltelor.lykj.gkbd.model;

import com.soltelor.lykj.gkbd.base.BaseObserver;
import com.soltelor.lykj.gkbd.base.BasePresenter;
import com.soltelor.lykj.gkbd.entities.BaseModel;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }

    public void getTextApi() {
        HashMap<String, String> params =new HashMap<>();
        // The loginname and password are fixed, so each call posts the same two form fields.
        params.put("loginname", "10000000000");
        params.put("password", "PASSWORD_PLACEHOLDER");
        //这里是发送事件。 onSuccess 成功回调， onError 错误回调
        addDisposable(apiServer.login(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel respBody) {
                baseView.onTextSuccess(respBody);
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }
}
