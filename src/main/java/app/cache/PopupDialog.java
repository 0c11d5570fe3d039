/*
 * Builds a full-screen, transparent popup from a layout looked up by name, with an icon, a close
 * button and primary and secondary buttons, and sizes its inner container to the screen's
 * orientation. The constructor runs initViews, which inflates the layout, finds the views,
 * attaches internal click handlers and sets the window up. Those handlers read the three public
 * listener fields at click time, so callers attach behaviour later through the setters. A stored
 * integer preference decides whether the body section sits below the footer section or the other
 * way round.
 */
package app.cache;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.LogUtils;
import app.util.PrefsStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.display.DensityUtil;

public class PopupDialog extends Dialog {
    /**
     * These views are found in the inflated layout by initViews and stay null when that layout is
     * not inflated.
     */
    public ImageView iconView;
    public ImageView closeButton;
    public View primaryButton;
    public View secondaryButton;
    public LinearLayout dialogContainer;

    /**
     * Resource ids of the two inner sections, kept so layout rules can stack one section below the
     * other by id.
     */
    public int anchorId;
    public int contentId;
    public LinearLayout footerLayout;
    public LinearLayout bodyLayout;
    /**
     * Read from PrefsStore with default 0; value 0 puts bodyLayout under footerLayout, 1 does the
     * reverse, and any other value keeps the XML arrangement.
     */
    public int layoutStyle;

    /**
     * The internal handlers look these up on each click, so setting or replacing them after
     * construction takes effect; null means a click does nothing beyond the built-in behaviour.
     */
    public View.OnClickListener primaryClickListener = null;
    public View.OnClickListener secondaryClickListener = null;
    public View.OnClickListener closeClickListener = null;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Visibility follows the listener, so passing null hides the button. This needs initViews to
     * have found secondaryButton, or the call throws.
     */
    public void setSecondaryClickListener(View.OnClickListener listener) {
        this.secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.secondaryClickListener = listener;
    }

    /**
     * Unlike the other two setters, this leaves the close button visible; with null, a tap still
     * dismisses the dialog.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        this.primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.primaryClickListener = listener;
    }




    /**
     * Every view lookup and layout rule below depends on ids resolved from names decoded at
     * runtime; setup continues only when layoutId is not -1.
     */
    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 189), context.getPackageName());
        layoutStyle = PrefsStore.getInt(StringDecryptor.decode(new byte[]{}, 220), StringDecryptor.decode(new byte[]{}, 29), 0);
        if (layoutId != -1) {
            RelativeLayout termsDialogView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);


            int containerId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 51), StringDecryptor.decode(new byte[]{}, 27), context.getPackageName());
            int iconId = context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 185), StringDecryptor.decode(new byte[]{}, 90), context.getPackageName());

            dialogContainer = (LinearLayout) termsDialogView.findViewById(containerId);
            iconView = (ImageView) termsDialogView.findViewById(iconId);

            primaryButton = termsDialogView.findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 106), context.getPackageName()));
            secondaryButton = termsDialogView.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 30), context.getPackageName()));
            closeButton = (ImageView) termsDialogView.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decode(new byte[]{}, 50), context.getPackageName()));


            anchorId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 36), getContext().getPackageName());
            contentId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 38), getContext().getPackageName());

            footerLayout = (LinearLayout) termsDialogView.findViewById(anchorId);
            bodyLayout = (LinearLayout) termsDialogView.findViewById(contentId);

            // A RelativeLayout BELOW rule replaces the section's XML params, so only the section
            // being moved gets new params, with a 20dp gap above it.
            if (layoutStyle == 0) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.BELOW, anchorId);
                buttonLayoutParams.topMargin = DensityUtil.dpToPx(context, 20);
                bodyLayout.setLayoutParams(buttonLayoutParams);
            } else if (layoutStyle == 1) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.BELOW, contentId);
                buttonLayoutParams.topMargin = DensityUtil.dpToPx(context, 20);
                footerLayout.setLayoutParams(buttonLayoutParams);
            }

            // Order: a 300 ms fade from alpha 0 to 1 starts on the tapped view, the caller's
            // listener runs, then the dialog is dismissed, so the listener runs while the dialog
            // is still showing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator ofAlpha =  ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f});
                    ofAlpha.setDuration(300);
                    ofAlpha.start();
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                    }
                    dismiss();
                }
            });


            // Does not dismiss; closing after a primary or secondary tap is left to the caller's
            // listener.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (primaryClickListener != null) {
                        primaryClickListener.onClick(v);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryClickListener != null) {
                        secondaryClickListener.onClick(v);
                    }

                }
            });



            // Read from the dialog's window manager before setContentView, so sizing uses the
            // whole display rather than the dialog's own bounds.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int deviceWidth = displayMetrics.widthPixels;
            int deviceHeight = displayMetrics.heightPixels;


            int buttonHeight = DensityUtil.dpToPx(context, 60);
            int dialogHeight = DensityUtil.dpToPx(context, 340);


            LogUtils.log(StringDecryptor.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 247) + dialogHeight + StringDecoder.decode(new byte[]{}, 105) + deviceWidth + StringDecryptor.decode(new byte[]{}, 56) + deviceHeight);


            // Wider than tall counts as landscape; an exactly square display takes the portrait
            // branch.
            if (deviceWidth > deviceHeight) {
                // In landscape the dialog is limited by the screen height
                int dialogSize = dialogHeight > deviceHeight ? deviceHeight : dialogHeight;


                // Example: if dialogHeight is 680 px, buttonHeight 120 px and deviceHeight 600 px,
                // dialogSize is 600, so the container is 480 wide and 480 minus dpToPx(10) tall.
                int containerWidth = dialogSize - buttonHeight;
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(containerWidth, containerWidth - DensityUtil.dpToPx(context, 10));
                // A negative bottom margin equal to buttonHeight shifts the container in the
                // centred layout so it balances the icon strip placed above it.
                layoutParams2.bottomMargin = buttonHeight * -1;
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogContainer.setLayoutParams(layoutParams2);



                LogUtils.log(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 201) + dialogSize);
                LogUtils.log(StringDecryptor.decode(new byte[]{}, 241), StringDecryptor.decode(new byte[]{}, 15) + buttonHeight);

                int margin = DensityUtil.dpToPx(context, 10);
                int iconInset = DensityUtil.dpToPx(context, 70);


                // The icon is as wide as dialogSize minus 70dp on each side and sits above the
                // container; the -34dp bottom margin makes it overlap the container's top edge.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(dialogSize - (iconInset * 2), buttonHeight);
                layoutParams3.bottomMargin = DensityUtil.dpToPx(context, -34);
                layoutParams3.topMargin = DensityUtil.dpToPx(context, 10);
                layoutParams3.addRule(RelativeLayout.ABOVE, containerId);
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(layoutParams3);

                int margin40 = DensityUtil.dpToPx(context, 40);
                // The close button gets a 40dp square placed right of the icon; only this branch
                // moves it, while portrait keeps its XML position.
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(margin40, margin40);
                layoutParams4.addRule(RelativeLayout.RIGHT_OF, iconId);
                layoutParams4.leftMargin = margin;
                layoutParams4.topMargin = DensityUtil.dpToPx(context, 18);
                closeButton.setLayoutParams(layoutParams4);

            } else {
                // Portrait keeps the fixed dialogHeight and fills the width apart from 30dp on
                // each side, with no cap against the screen height.
                int horizontalMargin = DensityUtil.dpToPx(context, 30);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
                layoutParams2.leftMargin = horizontalMargin;
                layoutParams2.rightMargin = horizontalMargin;
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogContainer.setLayoutParams(layoutParams2);

                int iconInset = DensityUtil.dpToPx(context, 70);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                layoutParams3.leftMargin = iconInset;
                layoutParams3.rightMargin = iconInset;
                layoutParams3.bottomMargin = DensityUtil.dpToPx(context, -22);
                layoutParams3.addRule(RelativeLayout.ABOVE, containerId);
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(layoutParams3);
            }


            // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires window features to be
            // requested before setContentView adds content, or it throws.
            this.requestWindowFeature(1);
            this.setContentView(termsDialogView, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));

            // A transparent background, no dimming and zero decor padding let the full-screen root
            // show only the card that the layout rules above positioned.
            Window window = this.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
        }
    }
}
