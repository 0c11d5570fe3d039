/*
 * Builds styled JustifiedTextView rows and appends them to a LinearLayout, one row per segment of
 * a string. addLines first rewrites the text, then splits it on a separator and passes each piece
 * to addTextView, which creates the row through createLineView. dpToPx also supplies the pixel
 * conversion used by AutoSizeTextView.
 */
package app.view.textfit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletia.JustifiedTextView;

import app.util.LogUtils;
import app.protect.text.codec.impl.StringDecoder3;
import app.crypto.StringDecryptor;

public class TextLinesHelper {

    // 添加文本行组件
    public static void addLines(String text, View view) {
        if (view == null) return;
        // When one marker occurs, every occurrence of a second string is replaced with a third
        // before the split check runs.
        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder3.decode(new byte[]{}, 136))) {
            text = text.replace(StringDecryptor.decryptString(new byte[]{}, 92), StringDecoder3.decode(new byte[]{}, 128));
        }
        if (TextUtils.isEmpty(text) || !text.contains(StringDecryptor.decryptString(new byte[]{}, 35))) {
            LogUtils.logPair(StringDecoder3.decode(new byte[]{}, 227), StringDecryptor.decryptString(new byte[]{}, 148));
            addTextView(text, view);
        } else {
            // String.split takes a regular expression and drops trailing empty pieces, so text
            // made only of separators yields an empty array and reaches the fallback branch, which
            // adds the whole text as one row.
            String[] textGroup = text.split(StringDecoder3.decode(new byte[]{}, 213));
            if (textGroup != null && textGroup.length > 0) {
                for (String value : textGroup) {
                    addTextView(value, view);
                }
            } else {
                LogUtils.logPair(StringDecoder3.decode(new byte[]{}, 175), StringDecryptor.decryptString(new byte[]{}, 217));
                addTextView(text, view);
            }
        }
    }

    /**
     * 将 dp 值按屏幕密度换算为像素
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 6dp at density 2.75 is 16.5 + 0.5 = 17px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static JustifiedTextView createLineView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 4px top margin is raw pixels and is not passed through dpToPx.
        layoutParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 添加TextView
     */
    public static void addTextView(String text, View mExplainContentView) {
        // Views that are not a LinearLayout are ignored, so addLines adds nothing to them.
        if (mExplainContentView instanceof LinearLayout) {
            LinearLayout containView = (LinearLayout) mExplainContentView;
            TextView textView = TextLinesHelper.createLineView(containView.getContext());
            textView.setText(text);
            containView.addView(textView);
        }
    }
}
