// Part of a small stand-in, written for this app, for the GalleryPick library
// (com.yancy.gallerypick): the callbacks of one pick.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
