/*
 * Full-screen dialog that displays the dialog_wallet layout over a transparent background and
 * shows itself as soon as it is constructed. A tap on the background layout or on the image only
 * dismisses it; neither one starts anything else.
 */
package com.product.futa.futa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.futabus.activity.R;

public class WalletDialog extends Dialog {

    /**
     * Points back at this dialog so the click listeners can dismiss it.
     */
    private Dialog dialog;
    private Activity activity;

    private RelativeLayout rootLayout;

    private ImageView imageView;

    public WalletDialog (Activity activity, final String url, final String imageUrl) {

        super(activity, android.R.style.Theme_Black_NoTitleBar);

        this.activity = activity;
        dialog = this;

        // Requested before setContentView, since Android refuses window features once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().getAttributes().gravity = Gravity.CENTER;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // MATCH_PARENT in both directions lets the root layout catch taps anywhere around the
        // image.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        getWindow().setContentView(R.layout.dialog_wallet);

        rootLayout = (RelativeLayout) getWindow().findViewById(R.id.viewRoot);
        imageView = (ImageView) getWindow().findViewById(R.id.imgView);

        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
