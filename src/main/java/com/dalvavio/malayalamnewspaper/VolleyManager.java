/*
 * Keeps one process-wide Volley request queue and image loader behind a synchronized lazy
 * singleton. The first getInstance call stores its context in a static field. It then builds the
 * queue with a 10,485,760-byte (10 MiB) disk cache under that context's cache directory and a
 * HurlStack network. Later calls return the same instance and ignore their argument. NewsFragment
 * and Newsplayer submit their requests through addToRequestQueue.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class VolleyManager {
    private static VolleyManager instance;
    private static Context context;

    // Volley
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    private VolleyManager(Context context) {
        // context has to be stored before getRequestQueue runs, because that call reads it for the
        // cache directory.
        this.context = context;
        this.requestQueue = getRequestQueue();
        this.imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so LruCache counts entries: it holds at most 20 bitmaps
            // and evicts the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }
    /// volley
    public void addToRequestQueue(Request<?> request) {
        getRequestQueue().add(request);

    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10485760);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            // start() launches the queue's worker threads; nothing added is processed until then.
            requestQueue.start();

        }

        return requestQueue;

    }



}
