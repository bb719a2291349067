/*
 * Shows the toast_layout screen with an empty title. Its onClick reads the clicked view's id but
 * does nothing with it, and the screen itself registers no click listener on any view.
 */
package com.galtevio.goodcraftsman;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.ui.BaseActivity;

public class empty extends BaseActivity implements View.OnClickListener{
    private ImageView imageView;
    private TextView textView;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_layout);
        initView();
    }

    private void initView() {
        setTitle("");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
