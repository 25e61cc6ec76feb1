/*
 * A one-shot scroll listener that unregisters itself as soon as the RecyclerView settles to idle,
 * so it observes only the scroll during which it was added.
 */
package com.soltelor.lykj.gkbd.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState==RecyclerView.SCROLL_STATE_IDLE){
            recyclerView.removeOnScrollListener(this);
        }
    }
}
