/*
 * Shows a centred dialog from a fixed layout with two buttons and a content view, sized to
 * five-sixths of the screen width and closed by the menu key. The views are looked up in onCreate,
 * which runs on the first show. Until showDialog or show has been called, the getters return null.
 */
package com.belvavo.happyfinancing.myview;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.belvavo.happyfinancing.R;

/**
 * 自定义弹出框
 */
public class CustomDialog extends BaseDialog {
    private Window window = null;
    private Button btnLeft;
    private Button btnRight;
    private Button txtContent;

    public CustomDialog(Context context) {
        super(context, R.style.appgameDialog);
    }

    public CustomDialog(Context context, int menuType) {
        super(context, R.style.appgameDialog);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgame_pay_dialog);
        windowDeploy();
        initView();
        // Touches outside the dialog do not close it; it ends through an explicit dismiss or the
        // menu-key handling below.
        setCanceledOnTouchOutside(false);
    }

    // 设置窗口显示
    public void windowDeploy() {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.bottom_dialog_ani); // 设置窗口弹出动画
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        WindowManager m = window.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        // For a 1080-pixel-wide screen the width becomes 1080 * 5 / 6 = 900 pixels; multiplying
        // before dividing keeps the integer result exact.
        p.width = (d.widthPixels * 5) / 6;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);

    }

    private void initView() {
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        txtContent = (Button) findViewById(R.id.txtContent);
    }
    public Button getBtnLeft(){
        return  btnLeft;
    }
    public Button getBtnRight(){
        return  btnRight;
    }
    public Button getTxt(){
        return txtContent;
    }
    /**
     * 显示
     *
     * @return void
     */
    public void showDialog(){
        show();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //按下列表键则关闭对话框
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Consumes the menu-key press so it goes no further; the matching key-up and all other
            // keys go to the base class.
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
