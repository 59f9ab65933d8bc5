/*
 * Shows a dismissible dialog from the dialog_input_layout layout with a title, a message, a text
 * input, a confirm button and a cancel icon. The constructor stores the texts and calls init(),
 * which inflates the view and wires the cancel icon and the dismiss hook; callers then attach a
 * confirm handler and call show(). The context must be an Activity, because show() and the
 * keyboard hiding cast it to one.
 */
package com.bm.tasknet.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.tasknet.R;

/**
 *
 * 带关闭按钮提示对话框
 *
 */
public class InputDialog {
    private Context context;
    private Dialog dialog;
    private TextView tvMsg;
    private EditText etInput;
    private String title;
    private String msg;
    Button btn_ok;
    private TextView textv_title;
    View vDialog,v_line;
    private ImageView ivCancel;

    /**提示对话框带按钮
     */
    public InputDialog(Context _context, String _title,String _msg) {
        context = _context;
        title = _title;
        msg = _msg;
        init();
    }

    private void init() {
        vDialog  = LayoutInflater.from(context).inflate(R.layout.dialog_input_layout, null);
        dialog = new AlertDialog.Builder(context).create();
        // Unlike CommonDialogEx, a tap outside the dialog closes it and so also runs the dismiss
        // hook.
        dialog.setCanceledOnTouchOutside(true);

        textv_title = (TextView) vDialog.findViewById(R.id.tv_title);
        textv_title.setText(title);

        tvMsg = (TextView) vDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        etInput = (EditText) vDialog.findViewById(R.id.et_input);

        btn_ok = (Button) vDialog.findViewById(R.id.btn_ok);
        ivCancel = (ImageView) vDialog.findViewById(R.id.iv_cancel);
        // Goes through dismiss(), so the dismiss listener below hides the keyboard here too.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Catches every way the dialog closes, including outside taps and back presses.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hide_keyboard();
            }
        });
    }

    public void setPositiveListener(View.OnClickListener listener){
        btn_ok.setOnClickListener(listener);
    }

    /**
     * Each call replaces the earlier confirm listener; the callback gets the typed text as a
     * String, and the dialog is not closed for it.
     */
    public void setPositiveListener(final InputTypeListener listener){
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.inputClick(etInput.getText().toString());
            }
        });
    }

    public void show() {
        dialog.show();
        // The view is set only after show() so it replaces the AlertDialog's own content.
        dialog.getWindow().setContentView(vDialog);
        //设置宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Example: a 720 px wide screen gives a 576 px dialog.
        p.width = (int) (dm.widthPixels * 0.8);
        dialog.getWindow().setAttributes(p);
        // Lets the input field open the soft keyboard inside the AlertDialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    protected void hide_keyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to a new detached View when no view has focus, so the token call never runs
        // on null.
        View currentFocus = ((Activity) context).getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(context);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public interface InputTypeListener {
        public void inputClick(String input);
    }
}
