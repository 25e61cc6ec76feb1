// Part of a small stand-in, written for this app, for the GalleryPick library
// (com.yancy.gallerypick): the settings of a pick, made with its Builder chain. As there is no
// gallery screen here (no thumbnails, camera or crop step), only the callback and the number of
// pictures to hand back take effect; the other settings are accepted and have no effect.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

public class GalleryConfig {

    private final IHandlerCallBack iHandlerCallBack;
    private final boolean multiSelect;
    private final int maxSize;

    private GalleryConfig(Builder builder) {
        iHandlerCallBack = builder.iHandlerCallBack;
        multiSelect = builder.multiSelect;
        maxSize = builder.maxSize;
    }

    IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    /** How many pictures one pick hands back: one, or up to maxSize when multi-select is on. */
    int getPickCount() {
        return multiSelect ? Math.max(1, maxSize) : 1;
    }

    public static class Builder {
        private IHandlerCallBack iHandlerCallBack;
        private boolean multiSelect;
        private int maxSize = 9;

        /** No effect here: no thumbnails are drawn. */
        public Builder imageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            this.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        /** No effect here: no camera picture is shared through a FileProvider. */
        public Builder provider(String provider) {
            return this;
        }

        /** No effect here: there is no screen to show earlier choices on. */
        public Builder pathList(List<String> pathList) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            this.multiSelect = multiSelect;
            this.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** No effect here: pictures are handed back uncropped. */
        public Builder crop(boolean crop) {
            return this;
        }

        /** No effect here: pictures are handed back uncropped. */
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            return this;
        }

        /** No effect here: there is no camera button. */
        public Builder isShowCamera(boolean showCamera) {
            return this;
        }

        /** No effect here: no camera or crop file is written. */
        public Builder filePath(String filePath) {
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
