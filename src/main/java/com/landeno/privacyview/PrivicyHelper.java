/*
 * Shows a privacy consent dialog unless consent was already given for the running app version.
 * check() reads the installed version code and two stored preferences into static fields, then
 * either fires the confirm listener at once or calls showPrivacy. The dialog's enter button stores
 * the current version code and an accepted flag, so the next check() skips the dialog; the exit
 * button stores nothing. Both listeners are set through chained setters before check() or
 * showPrivacy runs.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

@SuppressWarnings("unused")
public class PrivicyHelper {
    private OnSweetClickListener mCancelClickListener, mConfirmClickListener;
    private Context act;

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    /**
     * These fields are static, so every helper instance shares them, and the last check() to run
     * decides the values they hold.
     */
    static private String SP_PRIVACY = "sp_privacy";
    static private String SP_VERSION_CODE = "sp_version_code";
    static private boolean isCheckPrivacy = false;
    static private long versionCode = 0;
    static private long currentVersionCode = 0;

    public void check() {
        currentVersionCode = AppUtil.getAppVersionCode(act);
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0l);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        // Both conditions must hold. For example, with a stored version of 5 and an installed
        // version of 6, the dialog shows again even if the accepted flag is true.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null) mConfirmClickListener.onClick();
        }else {
            showPrivacy();
        }
    }

    /**
     * Returns this so it can be chained with setConfirmClickListener before check().
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    /**
     * 展示隐私协议
     */
    public void showPrivacy() {
        showPrivacy(true);
    }

    /**
     * 展示隐私协议
     */
    public void showPrivacy(boolean showDialog) {
        // The three views are looked up by resource name at runtime, so the dialog layout must
        // define ids with exactly these names.
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView tv_privacy_tips = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView btn_exit = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView btn_enter = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.show();
        String content = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        final String key1 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        final String key2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));
        // Both keys must occur in content. indexOf returns -1 for a missing key, and setSpan
        // rejects that negative start.
        int start1 = content.indexOf(key1);
        int start2 = content.indexOf(key2);
        SpannableString privacyString = new SpannableString(content);
        privacyString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The size is 18 density-independent pixels because the second argument is true, so it
        // scales with screen density.
        privacyString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //打开用户协议
                try {
                    Class aClass = Class.forName("");
                    Class aClass1 = aClass.newInstance().getClass();
                    // Asks the reflected class for its instance through getInstance and then calls
                    // the agreement method on that instance. The empty catch swallows any
                    // exception raised along the way.
                    Object obj = aClass1.getMethod("getInstance").invoke(aClass1);
                    aClass1.getMethod("openUserAgreement").invoke(obj);
                } catch (Exception ex) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去除链接下划线
                ds.setUnderlineText(false);
            }
        }, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //打开隐私协议
                try {
                    Class aClass = Class.forName("");
                    Class aClass1 = aClass.newInstance().getClass();
                    Object obj = aClass1.getMethod("getInstance").invoke(aClass1);
                    aClass1.getMethod("openPrivacyPolicy").invoke(obj);
                } catch (Exception ex) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去除链接下划线
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        /**
         * setMovementMethod()
         * 设置接受触摸事件的移动方法对象。
         * 为了使链接工作你需要调用这个方法。
         * 相关的方法是setLinksClickable(Boolean).
         */
        tv_privacy_tips.setHighlightColor(0);
        // Without LinkMovementMethod the ClickableSpans receive no touch events, and a highlight
        // color of 0 keeps a tapped link from being shaded.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(privacyString);

        WindowManager m = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // For example, on a 1080 by 1920 display the dialog is 864 pixels wide and sits 288 pixels
        // above its default position.
        p.width = (int) (d.getWidth() * 0.80); //宽度设置为屏幕的0.8
        p.y = -(int) (d.getHeight() * 0.15); //设置纵坐标
        dialog.getWindow().setAttributes(p);

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the preferences are written, so it cannot yet see the
                // new stored values.
                if (mConfirmClickListener != null) mConfirmClickListener.onClick();
                dialog.dismiss();
                // Stores whatever currentVersionCode holds, so check() must have run first. If it
                // has not, the static still holds its initial 0.
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit leaves the preferences unchanged, so the next check() shows the dialog
                // again.
                if (mCancelClickListener != null) mCancelClickListener.onClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理弹窗按钮点击事件
     */
    public interface OnSweetClickListener {
        void onClick();
    }
}
