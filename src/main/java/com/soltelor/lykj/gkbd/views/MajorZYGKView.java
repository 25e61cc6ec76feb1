/*
 * A compound view that fills itself with the view_majormsgdetail_zygk layout when it is
 * constructed. Every constructor path does this, so the view works the same whether it is created
 * in code or from XML.
 */
package com.soltelor.lykj.gkbd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.soltelor.lykj.gkbd.R;

public class MajorZYGKView extends LinearLayout {

    private Context context;

    public MajorZYGKView(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public MajorZYGKView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }

    public MajorZYGKView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context);
    }

    /**
     * All three constructors call this after super, so the child views exist once construction
     * ends; calling it again would add a second copy of the layout.
     */
    private void init(Context context) {
        // attachToRoot already adds the inflated layout to this view
        LayoutInflater.from(context).inflate( R.layout.view_majormsgdetail_zygk,this,true);
    }

}
