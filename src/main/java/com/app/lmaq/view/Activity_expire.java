/*
 * Shows a screen whose back key exits the whole app only when pressed twice within 2 seconds: the
 * first press shows a hint and records its time, a second press inside the window calls exitApp,
 * and the on-screen back button only closes this screen.
 */
package com.app.lmaq.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MyApp;
import com.app.lmaq.R;
import com.utils.T;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 账户过期
 */
@ContentView(R.layout.activity_expire)
public class Activity_expire extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Time of the press that last showed the hint; it starts at 0, so the first press always shows
     * it.
     */
    private long firstClickBack = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Presses at t and t+1500 ms exit the app; presses at t and t+2500 ms show the
                // hint again and reset the time.
                if (System.currentTimeMillis() - firstClickBack > 2000) {
                    T.show(Activity_expire.this, "再按一次退出程序", Toast.LENGTH_SHORT);
                    firstClickBack = System.currentTimeMillis();
                } else {
                    MyApp.getInstance().exitApp();
                }
                // Consumes the back press either way, so default back handling never closes this
                // screen.
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }




    @Event(R.id.toback)
    private void getEvent(View v){
        switch (v.getId()){
            case R.id.toback:
                closeActivity();
                break;
        }
    }


}
