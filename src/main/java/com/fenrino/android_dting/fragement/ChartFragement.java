/*
 * Provides a tab page whose view is inflated from the chart layout and whose title is set to 聊天.
 * It holds no data of its own and responds to no input.
 */
package com.fenrino.android_dting.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;

/**
 * 聊天碎片
 */
public class ChartFragement extends Fragment {
    private MainsActivity mActivity;
    private View view;
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity() is cast straight to MainsActivity, so this fragment works only when hosted
        // by that activity; any other host throws ClassCastException here.
        mActivity=(MainsActivity)getActivity();
        view = View.inflate(mActivity, R.layout.chart_layout, null);
        findViewById();
        return view;
    }
    /**
     * Must run after view has been inflated, because it looks up the title TextView inside that
     * view.
     */
    public void findViewById(){
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText("聊天");
    }
}
