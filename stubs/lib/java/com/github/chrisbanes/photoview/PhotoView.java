// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which the registry does
// not serve. The app only puts a bitmap into it, so it is a plain ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView: no pinch zoom, unlike PhotoView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
