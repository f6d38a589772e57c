package com.galratix.games.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;

/**
 * ImageView that loads its image from a URL through this package's {@link ImageLoader} once it
 * has a size, shows the default image meanwhile, and cancels the request when detached.
 */
public class NetworkImageView extends ImageView {

    private String url;
    private int defaultImageId;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer imageContainer;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the URL to load and the loader to load it with; the load starts now if the view is
     * already laid out, else on the next layout. Must be called on the main thread.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

    /**
     * Image shown while loading or when no URL is set; 0 for none.
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    /**
     * Starts loading when the view has a size (or wraps its content both ways) and the URL
     * differs from the one loaded or loading.
     */
    void loadImageIfNecessary(final boolean isInLayoutPass) {
        final int width = getWidth();
        final int height = getHeight();
        final LayoutParams params = getLayoutParams();
        final boolean wrapWidth = params != null && params.width == LayoutParams.WRAP_CONTENT;
        final boolean wrapHeight = params != null && params.height == LayoutParams.WRAP_CONTENT;
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                return;
            }
            imageContainer.cancelRequest();
            setDefaultImageOrNull();
        }

        final int maxWidth = wrapWidth ? 0 : width;
        final int maxHeight = wrapHeight ? 0 : height;
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The default image stays.
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // An answer given during layout is posted, so the image is not set inside the
                // layout pass.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                } else if (defaultImageId != 0) {
                    setImageResource(defaultImageId);
                }
            }
        }, maxWidth, maxHeight, getScaleType());
    }

    private void setDefaultImageOrNull() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }
}
