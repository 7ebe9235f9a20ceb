// Stand-in for the CarouselView library (com.synnapps:carouselview), which the registry does not
// serve: the callback that fills each page's image.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
