// Stand-in for NiceImageView (com.shehuan.niv), which no registry here serves: this app only uses it as an
// ImageView, so it is a plain ImageView (layout attributes such as corner radius are not read).
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
