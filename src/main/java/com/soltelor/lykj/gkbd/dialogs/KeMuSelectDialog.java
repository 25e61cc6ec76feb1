/*
 * Presents a bottom sheet where the user picks subjects from a three-column grid and must confirm
 * exactly three of them. onCreate stretches the window across the bottom of the screen, fills a
 * HomeSubjectAdapter with the list from ConfigDatas and wires up the buttons. The confirm handler
 * reads the adapter's current selection, joins the values with commas, passes the result to the
 * PushSubjectClicer and then dismisses.
 */
package com.soltelor.lykj.gkbd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.HomeSubjectAdapter;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

public class KeMuSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout null_partll;
    private TextView kmsx_cancle_tv;
    private TextView kmsx_sure_tv;
    private RecyclerView otherkm_recy;
    private HomeSubjectAdapter subjectAdapter;
    public KeMuSelectDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kemuselect_view);
        Window window = getWindow();
        // Zeroing the decor padding together with the MATCH_PARENT width lets the sheet reach both
        // screen edges instead of sitting inside the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        //添加动画
        window.setWindowAnimations(R.style.send_photo_anim_style);
        null_partll = findViewById(R.id.null_partll);
        // Any touch on this area closes the sheet, including the first down event, and returning
        // true consumes the event.
        null_partll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });

        otherkm_recy = findViewById(R.id.otherkm_recy);
        otherkm_recy.setLayoutManager(new GridLayoutManager(context,3));
        subjectAdapter = new HomeSubjectAdapter(context);
        otherkm_recy.setAdapter(subjectAdapter);
        subjectAdapter.setAdapterDatas(ConfigDatas.getHomeSUbject());

        kmsx_cancle_tv = findViewById(R.id.kmsx_cancle_tv);
        kmsx_sure_tv= findViewById(R.id.kmsx_sure_tv);
        kmsx_cancle_tv.setOnClickListener(this);
        kmsx_sure_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kmsx_cancle_tv:
                    dismiss();
                break;
            case R.id.kmsx_sure_tv:
                // The count check runs only when a listener is set; with no listener, pressing
                // confirm does nothing at all.
                if (pushSubjectClicer!=null){
                    // Any count other than exactly three shows a toast and leaves the sheet open
                    // so the user can adjust the selection.
                    if (subjectAdapter.getSelectData().size()==3){
                        // Values a, b and c become "a,b,c". The emptiness check leaves out the
                        // comma before the first value, so an empty value also leaves no comma
                        // before the value after it.
                        String subjects="";
                        for (FilterEntity bean:subjectAdapter.getSelectData()) {
                            if (TextUtils.isEmpty(subjects)){
                                subjects=bean.getValue();
                            }else {
                                subjects=subjects+","+bean.getValue();
                            }
                        }
                        pushSubjectClicer.pushSubject(subjects);
                        dismiss();
                    }else {
                        ToastUtils.popUpToast("请选择3门科目");
                    }
                }
                break;
        }
    }



    public interface  PushSubjectClicer{
        /**
         * Receives the comma-joined values of the three selected subjects.
         */
        void pushSubject(String subject);//选择类型的学科
    }
    public KeMuSelectDialog.PushSubjectClicer pushSubjectClicer;
    public void setPushSubjectClicer(KeMuSelectDialog.PushSubjectClicer pushSubjectClicer) {
        this.pushSubjectClicer = pushSubjectClicer;
    }



}
