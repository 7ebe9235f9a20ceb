// Stand-in for the CarouselView library (com.synnapps:carouselview), which the registry does not
// serve. A FrameLayout holding a ViewPager of ImageViews: setPageCount sets the pages, the image
// listener fills each page's image, and a tap on a page reports its position.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The library's CarouselView also draws a page indicator and can slide pages on a timer. This stub
 * shows only a pager of images, with neither.
 */
public class CarouselView extends FrameLayout {

    private ViewPager viewPager;
    private int pageCount = 0;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;
    // The pages that exist now, so that a listener set after setPageCount fills them too.
    private SparseArray<ImageView> pages = new SparseArray<>();

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int count) {
        pageCount = count;
        pages.clear();
        viewPager.setAdapter(new CarouselPagerAdapter());
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
        for (int i = 0; i < pages.size(); i++)
            imageListener.setImageForPosition(pages.keyAt(i), pages.valueAt(i));
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null)
                        imageClickListener.onClick(position);
                }
            });
            if (imageListener != null)
                imageListener.setImageForPosition(position, imageView);
            container.addView(imageView);
            pages.put(position, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object)
                pages.remove(position);
        }
    }
}
