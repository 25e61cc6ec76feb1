// Part of a small stand-in, written for this app, for the GalleryPick library
// (com.yancy.gallerypick): the view a gallery picture is drawn into.
package com.yancy.gallerypick.widget;

import android.content.Context;
import android.widget.ImageView;

public class GalleryImageView extends ImageView {

    public GalleryImageView(Context context) {
        super(context);
    }
}
