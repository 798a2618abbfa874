/*
 * Full-screen dialog that shows itself as soon as it is constructed, loading a promotional image
 * from imageUrl over a transparent background. A tap anywhere outside the image only dismisses it.
 * A tap on the image dismisses it and opens DiscountWebActivity with url passed as the URL_LINK
 * extra, using a slide-in transition. Callers create it with an Activity and do not call show()
 * themselves.
 */
package com.product.futa.futa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.futabus.activity.R;
import com.product.futa.futa.activities.DiscountWebActivity;

public class DiscountDialog extends Dialog {

    /**
     * Refers back to this dialog so the anonymous click listeners can dismiss it.
     */
    private Dialog dialog;
    private Activity activity;

    private RelativeLayout rootLayout;

    private ImageView imageView;

    public DiscountDialog (Activity activity, final String url, final String imageUrl) {

        super(activity, android.R.style.Theme_Black_NoTitleBar);

        this.activity = activity;
        dialog = this;

        // Title removal has to come before setContentView below, because Android rejects window
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().getAttributes().gravity = Gravity.CENTER;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Filling the whole screen makes every tap outside the image land on the root layout,
        // which dismisses the dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        getWindow().setContentView(R.layout.dialog_discount);

        rootLayout = (RelativeLayout) getWindow().findViewById(R.id.viewRoot);
        imageView = (ImageView) getWindow().findViewById(R.id.imgView);

        ImageLoader.getInstance().displayImage(imageUrl, imageView);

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

                Intent intent = new Intent(DiscountDialog.this.activity, DiscountWebActivity.class);
                intent.putExtra("URL_LINK", url);

                DiscountDialog.this.activity.startActivity(intent);
                // This has to follow startActivity directly to replace the default transition for
                // this launch.
                DiscountDialog.this.activity.overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
            }
        });

        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
