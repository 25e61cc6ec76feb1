/*
 * Shows a school introduction whose heading and body come from the intent extras "title" and
 * "content". The body is rendered as HTML when it looks like markup; otherwise it is shown as
 * plain text. The back button finishes the activity.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 学校介绍
 * */
public class SchoolJieShaoActivity extends BaseActivity implements View.OnClickListener{
    private String title="";
    private String content="";
    private TextView content_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schooljs;
    }
    @Override
    protected void initViews() {

        title =getIntent().getStringExtra("title");
        content=getIntent().getStringExtra("content");

        reback_btn= findViewById(R.id.reback_btn);
        titleTv= findViewById(R.id.titlebar_title_tv);
        // The heading is taken straight from the "title" extra rather than a fixed string, so one
        // screen serves any introduction section.
        titleTv.setText(title);
        titlebarview= findViewById(R.id.titlebarview);
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();

        content_tv = findViewById(R.id.content_tv);
        // TextUtils.isEmpty treats null and "" alike. A missing or empty extra leaves content_tv
        // with whatever text its layout gives it.
        if (!TextUtils.isEmpty(content)){
            // This is a plain substring test: only "<p>" or "</table>" switches to HTML parsing.
            // Text that uses other tags alone, such as "<b>x</b>", is shown with the tags as
            // written.
            if (content.contains("<p>") || content.contains("</table>")){
                content_tv.setText(Html.fromHtml(content));
            }else{
                content_tv.setText(content);
            }
        }


    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       if (v.getId()==R.id.reback_btn){
           finish();
       }
    }
}
