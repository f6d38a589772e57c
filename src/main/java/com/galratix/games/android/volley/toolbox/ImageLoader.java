/*
 * Loads bitmaps through a Volley queue and a caller-supplied cache, keyed by URL, target size and
 * scale type. get answers cache hits at once. On a miss it hands the listener an empty container,
 * then joins an in-flight request for the same key or queues a new one. When a request finishes,
 * its batch moves out of inFlightRequests, and batchResponse delivers all batches gathered within
 * the delay in one main-thread pass. The two maps are unsynchronized and get insists on the main
 * thread.
 */
package com.galratix.games.android.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageLoader {

    private final RequestQueue                                requestQueue;
    private final ImageCache                                  imageCache;
    /**
     * Requests still loading, by cache key. Each entry holds every container waiting on that key.
     */
    private final HashMap<String, BatchedImageRequest>        inFlightRequests = new HashMap<String, BatchedImageRequest>();
    /**
     * Finished requests waiting for the delayed delivery pass.
     */
    private final HashMap<String, BatchedImageRequest>        batchedRequests  = new HashMap<String, BatchedImageRequest>();
    /**
     * Non-null while a delivery pass is scheduled, so later results join that pass instead of
     * posting another.
     */
    private Runnable                                          batchRunnable;
    /**
     * Delay in milliseconds between the first finished request and the delivery pass.
     */
    private int                                               batchDelayMs     = 100;
    private final android.os.Handler                          mainHandler      = new Handler(android.os.Looper.getMainLooper());

    public interface ImageCache {

        public Bitmap getBitmap(String url);

        public void putBitmap(String url, Bitmap bitmap);
    }

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {

        requestQueue = queue;
        this.imageCache = imageCache;
    }

    // Collects finished requests and delivers them together after a short delay on the main thread
    private void batchResponse(String aCacheKey, BatchedImageRequest aRequest) {

        // Only the first result after a pass schedules a runnable. Results that finish within the
        // 100 ms window go into the map and are delivered by that same pass, for example three
        // images finishing 10, 40 and 90 ms after the first.
        batchedRequests.put(aCacheKey, aRequest);
        if (batchRunnable == null) {
            batchRunnable = new Runnable() {

                @Override
                public void run() {

                    for (BatchedImageRequest bir : batchedRequests.values()) {
                        for (ImageContainer container : bir.containers) {
                            if (container.listener == null) {
                                continue;
                            }

                            // A failed batch sends its error to every waiting listener. A
                            // successful one copies the bitmap into each container and reports it
                            // as not cached.
                            if (bir.getError() == null) {
                                container.bitmap = bir.bitmap;
                                container.listener.onResponse(container, false);
                            } else {
                                container.listener.onErrorResponse(bir.getError());
                            }
                        }
                    }
                    // Clearing the map and the runnable together lets the next finished request
                    // schedule a fresh pass.
                    batchedRequests.clear();
                    batchRunnable = null;
                }
            };

            mainHandler.postDelayed(batchRunnable, batchDelayMs);
        }
    }

    /**
     * One network request shared by all containers asking for the same cache key, plus its result
     * once it arrives.
     */
    private static class BatchedImageRequest {

        private final Request<?>          request;
        private Bitmap                    bitmap;
        private VolleyError               error;
        private final List<ImageContainer> containers = new ArrayList<ImageContainer>();

        public BatchedImageRequest(Request<?> aRequest, ImageContainer aContainer) {

            request = aRequest;
            containers.add(aContainer);
        }

        public void addContainer(ImageContainer aContainer) {

            containers.add(aContainer);
        }

        public VolleyError getError() {

            return error;
        }

        /**
         * Returns true only when the last container leaves, after cancelling the underlying
         * request, so the owner can drop its map entry.
         */
        public boolean removeContainer(ImageContainer aContainer) {

            containers.remove(aContainer);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }

        public void setError(VolleyError anError) {

            error = anError;
        }
    }

    public interface ImageListener extends Response.ErrorListener {

        public void onResponse(ImageContainer aResponse, boolean anIsCachedValue);
    }

    public class ImageContainer {

        private Bitmap                  bitmap;
        private final ImageListener     listener;
        private final String            requestUrl;
        private final String            cacheKey;

        public ImageContainer(Bitmap aBitmap, String aRequestUrl, String aCacheKey, ImageListener aListener) {

            bitmap = aBitmap;
            requestUrl = aRequestUrl;
            cacheKey = aCacheKey;
            listener = aListener;
        }

        /**
         * Containers from cache hits have no listener and no key, so there is nothing to cancel.
         * Otherwise the container leaves its in-flight request. If that request already finished,
         * it leaves the pending delivery instead, so it gets no callback.
         */
        public void cancelRequest() {

            if (listener == null) {
                return;
            }

            BatchedImageRequest request = inFlightRequests.get(cacheKey);
            if (request != null) {
                if (request.removeContainer(this)) {
                    inFlightRequests.remove(cacheKey);
                }
            } else {
                request = batchedRequests.get(cacheKey);
                if (request != null) {
                    request.removeContainer(this);
                    if (request.containers.size() == 0) {
                        batchedRequests.remove(cacheKey);
                    }
                }
            }
        }

        public Bitmap getBitmap() {

            return bitmap;
        }

        public String getRequestUrl() {

            return requestUrl;
        }
    }

    /**
     * The two-argument get yields #W0#H0#S, then the scale type's ordinal, then the URL. So the
     * same URL at a different size or scale type is cached separately. The extra 12 characters
     * only size the builder.
     */
    private static String getCacheKey(String aUrl, int aMaxWidth, int aMaxHeight, ImageView.ScaleType aScaleType) {

        return new StringBuilder(aUrl.length() + 12).append("#W").append(aMaxWidth).append("#H").append(aMaxHeight).append("#S")
                .append(aScaleType.ordinal()).append(aUrl).toString();
    }

    /**
     * A resource id of 0 means leave the view as it is. The immediate callback on a cache miss has
     * a null bitmap, which shows the default image until the real result arrives.
     */
    public static ImageListener getImageListener(final ImageView aView, final int aDefaultImageResId, final int anErrorImageResId) {

        return new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError anError) {

                if (anErrorImageResId != 0) {
                    aView.setImageResource(anErrorImageResId);
                }
            }

            @Override
            public void onResponse(ImageContainer aResponse, boolean anIsCachedValue) {

                if (aResponse.getBitmap() != null) {
                    aView.setImageBitmap(aResponse.getBitmap());
                } else if (aDefaultImageResId != 0) {
                    aView.setImageResource(aDefaultImageResId);
                }
            }
        };
    }

    private void checkMainThread() {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    public ImageContainer get(String aRequestUrl, ImageListener aImageListener) {

        return get(aRequestUrl, aImageListener, 0, 0);
    }

    public ImageContainer get(String aRequestUrl, ImageListener aImageListener, int aMaxWidth, int aMaxHeight) {

        return get(aRequestUrl, aImageListener, aMaxWidth, aMaxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Throws IllegalStateException off the main thread. On a miss the listener is called at once
     * with an empty container marked as cached, before any request is made.
     */
    public ImageContainer get(String aRequestUrl, ImageListener aImageListener, int aMaxWidth, int aMaxHeight, ImageView.ScaleType aScaleType) {

        checkMainThread();

        final String cacheKey = getCacheKey(aRequestUrl, aMaxWidth, aMaxHeight, aScaleType);

        Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            ImageContainer container = new ImageContainer(cachedBitmap, aRequestUrl, null, null);
            aImageListener.onResponse(container, true);
            return container;
        }

        ImageContainer imageContainer = new ImageContainer(null, aRequestUrl, cacheKey, aImageListener);
        aImageListener.onResponse(imageContainer, true);

        // A second call for the same key while the first is still loading only adds its container,
        // so one download serves both callers.
        BatchedImageRequest request = inFlightRequests.get(cacheKey);
        if (request != null) {
            request.addContainer(imageContainer);
            return imageContainer;
        }

        Request<Bitmap> newRequest = createImageRequest(aRequestUrl, aMaxWidth, aMaxHeight, aScaleType, cacheKey);

        requestQueue.add(newRequest);
        // The new batch starts with this caller's container, and later callers for the key attach
        // to it.
        inFlightRequests.put(cacheKey, new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * Decodes to at most the given size in RGB_565, which uses two bytes per pixel and has no
     * alpha. Both callbacks route by cache key. Subclasses can override this to build a different
     * request.
     */
    protected Request<Bitmap> createImageRequest(String aRequestUrl, int aMaxWidth, int aMaxHeight, ImageView.ScaleType aScaleType, final String aCacheKey) {

        return new ImageRequest(aRequestUrl, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap aResponse) {

                onImageResponse(aCacheKey, aResponse);
            }
        }, aMaxWidth, aMaxHeight, aScaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError aError) {

                onGetImageError(aCacheKey, aError);
            }
        });
    }

    protected void onGetImageError(String aCacheKey, VolleyError anError) {

        // A missing entry means every container was cancelled, so the error is dropped.
        BatchedImageRequest bir = inFlightRequests.remove(aCacheKey);
        if (bir != null) {
            bir.setError(anError);
            batchResponse(aCacheKey, bir);
        }
    }

    protected void onImageResponse(String aCacheKey, Bitmap aBitmap) {

        // The bitmap is cached before the batch lookup, so it is stored even if no container still
        // waits for it.
        imageCache.putBitmap(aCacheKey, aBitmap);
        BatchedImageRequest bir = inFlightRequests.remove(aCacheKey);
        if (bir != null) {
            bir.bitmap = aBitmap;
            batchResponse(aCacheKey, bir);
        }
    }
}
