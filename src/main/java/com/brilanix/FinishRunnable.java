/*
 * Runs 500 ms after an adult passes verification. It writes the age, name and ID number to
 * RealNameStore for the activity, then closes the activity.
 */
package com.brilanix;

import app.cache.lifecycle.service.RealNameStore;

public class FinishRunnable implements Runnable {
    public final VerifyListener verifyListener;
    public final int age;

    public FinishRunnable(VerifyListener verifyListener, int age) {
        this.verifyListener = verifyListener;
        this.age = age;
    }

    @Override
    public void run() {
        // 保存年龄和姓名信息
        RealNameStore.instance(this.verifyListener.submitListener.activity).setAge(this.age);
        RealNameStore.instance(this.verifyListener.submitListener.activity).setName(this.verifyListener.name);
        RealNameStore.instance(this.verifyListener.submitListener.activity).setIdNumber(this.verifyListener.idNumber);
        
        // 关闭当前页面
        this.verifyListener.submitListener.activity.finish();
    }
}
