/*
 * Screen callbacks BaseObserver uses to toggle loading and hand over responses whose code is not
 * 0.
 */
package com.soltelor.lykj.gkbd.base;

import com.soltelor.lykj.gkbd.entities.BaseModel;

public interface BaseView {

    void showError(String msg);

    void onErrorCode(BaseModel model);

    void showLoading();

    void hideLoading();

    void onProgress(int progress);

    void showProgress();

    void hideProgress();
}
