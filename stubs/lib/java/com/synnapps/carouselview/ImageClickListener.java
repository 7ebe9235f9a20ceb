// Stand-in for the CarouselView library (com.synnapps:carouselview), which the registry does not
// serve: the callback for a tap on a page.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
