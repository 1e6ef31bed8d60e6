/*
 * Gives each fragment a loading dialog built in onAttach from the attaching context, so hud is
 * null until the fragment is attached.
 */
package com.app.lmaq;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    protected ProgressDialog hud;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hud = new ProgressDialog(context);
        hud.setMessage("加载中...");
    }
}
