/*
 * Handles a tap on the submit button. It plays a fade-in and stops if the activity reports that
 * submitting is not allowed. It then requires a non-empty trimmed name and ID number. Finally it
 * opens a progress dialog and starts real-name verification with a VerifyListener that carries
 * this listener and both values.
 */
package com.brilanix;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.view.View;

import app.cache.lifecycle.service.SigninClient;
import app.support.core.text.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 提交按钮点击监听器
 * 处理姓名和身份证号的验证提交逻辑
 */
public class SubmitClickListener implements View.OnClickListener {
    public final RealNameLoginActivity activity;
    
    public SubmitClickListener(RealNameLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // 按钮点击动画
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F)
                .setDuration(300L)
                .start();
        
        // 检查是否可以提交
        if (!RealNameLoginActivity.canSubmit(this.activity)) {
            // The fade-in has already started, so it still plays when submission is blocked.
            return;
        }
        
        // 获取姓名并验证
        String name = RealNameLoginActivity.getNameField(this.activity)
                .getText()
                .toString()
                .trim();
        // Whitespace-only input such as "  " trims to "" and is rejected here, before any dialog
        // is shown.
        if (name.length() == 0) {
            this.activity.showMessage(StringDecryptor.decryptString(new byte[]{}, 203));
            return;
        }
        
        // 获取身份证号并验证
        String idNumber = RealNameLoginActivity.getIdField(this.activity)
                .getText()
                .toString()
                .trim();
        if (idNumber.length() == 0) {
            this.activity.showMessage(StringDecryptor.decryptString(new byte[]{}, 59));
            return;
        }
        
        // 显示进度对话框
        this.activity.progressDialog = ProgressDialog.show(
                this.activity,
                "",
                StringDecoder.decode(new byte[]{}, 254),
                true
        );
        
        // 请求实名认证
        SigninClient.getInstance().verifyRealName(name, idNumber, new VerifyListener(this, name, idNumber));
    }
}
