/*
 * Draws a TextView's text with every wrapped line stretched to the full measured width by
 * spreading the spare width evenly between its characters. onDraw asks the framework Layout for
 * line boundaries and line spacing, justifies each wrapped line with drawJustifiedLine, and draws
 * other lines with drawSpacedText. The two drawing helpers share the baseline, viewWidth and
 * wordSpacing fields, so onDraw must set viewWidth and baseline before calling them. The last two
 * lines are handled together, and a very short last line borrows one character from the line
 * above.
 */
package com.renletia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.LogUtils;
import app.crypto.StringDecryptor;
import app.security.strings.crypto.decode.StringDecoder;

public class JustifiedTextView extends TextView {


    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gap returned by the latest justified line; drawSpacedText reuses it so the next unjustified
     * line keeps the same letter spacing.
     */
    private float wordSpacing = 0f;
    /**
     * Y position of the line being drawn; onDraw advances it by one line height after each line,
     * and drawSpacedText reads it directly.
     */
    private int baseline;
    /**
     * Target width for justification, refreshed from getMeasuredWidth() at the start of every
     * onDraw.
     */
    private int viewWidth;


    // Draws the line character by character, spreading the remaining width evenly between characters.
    private float drawJustifiedLine(Canvas canvas, String line, float desiredWidth, int baseline)
    {
        float fw = 0;

        float cw = 0;
        boolean hasSpace = hasLeadingSpaces(line);


        // A prefix is drawn and its width added to the pen position, then the first three
        // characters are cut; hasLeadingSpaces requires more than three, so at least one remains.
        if(hasSpace) {
            canvas.drawText(StringDecryptor.decrypt(new byte[]{}, 111), fw, baseline, getPaint());
            cw = StaticLayout.getDesiredWidth(StringDecryptor.decrypt(new byte[]{}, 236), getPaint());
            fw = fw + cw;
            line = line.substring(3);
        }

        // The count of gaps between characters, not words: an 11-character line has 10 gaps.
        int wordCount = line.length() - 1;
        cw = 0;

        // Example: viewWidth 300 and desiredWidth 240 leave 60 pixels, which over 10 gaps gives 6
        // pixels per gap.
        float spaceToDistribute =  (viewWidth - desiredWidth);
        float space = spaceToDistribute / wordCount;

        String par = "\u3000";

        int start = 0;

        // Two leading ideographic spaces mark a paragraph start; they are drawn as one block at
        // natural width, and the loop then starts at index 2.
        if((line.length()>2) && (line.charAt(start) == par.charAt(0))  && (line.charAt(start+1) == par.charAt(0))) {
            // we got a paragraph hence let's add some indentation
            start = 2;
            String indentfmt = line.substring(0, start);
            cw = StaticLayout.getDesiredWidth(indentfmt, getPaint());
            canvas.drawText(indentfmt, fw, baseline, getPaint());
            fw = fw + cw;
        }

        for (int i=start; i<line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, fw, baseline, getPaint());
            // Every character advances the pen by its own width plus the gap, so the gap after the
            // final character falls outside the line.
            fw = fw + cw + space;
        }


        // onDraw stores this in wordSpacing for the following unspaced line.
        return space;
    }



    private void drawSpacedText(Canvas canvas, String sourceText)
    {
        // A line wider than the view yields a negative gap; it is clamped to zero so characters
        // never overlap.
        wordSpacing = wordSpacing < 0 ? 0 : wordSpacing;
        int x = 0;
        for (int i = 0; i < sourceText.length(); i++)
        {
            String c = String.valueOf(sourceText.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            // The pen position is truncated to whole pixels after each character.
            x = (int) (x + (cw + wordSpacing));
        }
    }

    private boolean hasLeadingSpaces(String str) {
        // True only for strings longer than three characters that start with two ASCII spaces.
        return str.length() > 3 && str.charAt(0) == ' ' && str.charAt(1) == ' ';
    }

    private boolean isWrapped(String str) {
        // True for a non-empty line that does not end in a newline, meaning the Layout broke it by
        // wrapping; null and empty lines count as not wrapped.
        return (str == null || str.length() == 0 || str.charAt(str.length() - 1) == '\n' ? false : true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int ystart = 0;
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        final String text = getText().toString();

        String msg = StringDecryptor.decrypt(new byte[]{}, 203) + (text != null ? text.length() + "" : StringDecryptor.decrypt(new byte[]{}, 38));
        LogUtils.log(StringDecoder.decrypt(new byte[]{}, 140), msg);
        // The first baseline sits one text size below the top of the view.
        baseline = ystart;
        baseline = ystart + (int) getTextSize();
        final Layout layout = getLayout();

        // Before the first layout pass there are no line boundaries, so nothing is drawn.
        if (layout == null)
        {
            return;
        }
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        final int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Example: ascent -20 and descent 5 give textHeight 25; with multiplier 1.2 and add 0,
        // each line moves down 30 pixels.
        int linespace = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        int count = layout.getLineCount();


        if (count > 1)
        {
            for (int i = 0; i < count; i++)
            {
                // On reaching the second-to-last line, that line and the last are drawn together
                // and the loop ends, so the general path below only ever draws earlier lines.
                if (i + 1 == count - 1)
                {
                    int xstMin = layout.getLineStart(i);
                    int xendMin = layout.getLineEnd(i);
                    int xstLast = layout.getLineStart(i + 1);
                    int xendLast = layout.getLineEnd(i + 1);
                    String minmsg = StringDecryptor.decrypt(new byte[]{}, 100) + xstMin + StringDecryptor.decrypt(new byte[]{}, 163) + xendMin;
                    LogUtils.log(StringDecoder.decrypt(new byte[]{}, 61), minmsg);
                    String lastmsg = StringDecryptor.decrypt(new byte[]{}, 35) + xstLast + StringDecryptor.decrypt(new byte[]{}, 206) + xendLast + StringDecryptor.decrypt(new byte[]{}, 125) + (xendLast - xstLast);
                    LogUtils.log(StringDecoder.decrypt(new byte[]{}, 195), lastmsg);
                    int diffstlasteln = xendLast - xstLast;
                    if (diffstlasteln < 3)
                    {
                        // The width is measured up to xendMin - 1 so it matches str1 without its
                        // moved last character.
                        float desiredWidthMin = StaticLayout.getDesiredWidth(text, xstMin, xendMin - 1, getPaint());
                        String str1 = text.substring(xstMin, xendMin - 1);
                        String str2 = text.substring(xstLast - 1, xendLast);
                        String remmsg = StringDecoder.decrypt(new byte[]{}, 156) + str2 + StringDecoder.decrypt(new byte[]{}, 58) + str1;
                        LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 181), remmsg);
                        wordSpacing = drawJustifiedLine(canvas, str1, desiredWidthMin, baseline);
                        baseline = baseline + linespace;
                        drawSpacedText(canvas, str2 );
                        break;
                    }
                    else
                    {
                        // The second-to-last line is always justified here, even if it ends with a
                        // newline.
                        float desiredWidthMin = StaticLayout.getDesiredWidth(text, xstMin, xendMin, getPaint());
                        String str1 = text.substring(xstMin, xendMin);
                        wordSpacing = drawJustifiedLine(canvas, str1, desiredWidthMin, baseline);
                        baseline = baseline + linespace;
                        String str2 = text.substring(xstLast, xendLast);
                        drawSpacedText(canvas, str2 );
                        break;
                    }
                }
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);
                String lenmsg = StringDecryptor.decrypt(new byte[]{}, 39) + (end - start) + StringDecryptor.decrypt(new byte[]{}, 236) + start + StringDecryptor.decrypt(new byte[]{}, 246) + end;
                LogUtils.log(StringDecoder.decrypt(new byte[]{}, 126), lenmsg);
                float desiredWidth = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                String line = text.substring(start, end);
                if (isWrapped(line) && i != count - 1)
                {
                    wordSpacing = drawJustifiedLine(canvas, line, desiredWidth, baseline);
                }
                else
                {
                    drawSpacedText(canvas, line);
                }
                baseline = baseline + linespace;
            }
        }
        else if (count == 1)
        {
            // A single line is drawn as-is at the left edge without justification.
            canvas.drawText(text, 0, baseline, getPaint());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }




}
