package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import x0.n_2;
import x0.o_2;

import y0.d_2;
import y0.h_2;

public class VolleyManager {
    /**
     * One instance per process. Only the first caller's context is stored; later contexts are
     * ignored.
     */
    private static VolleyManager instance;
    private static Context context;

    // Volley
    private o_2 requestQueue;
    private ImageLoader imageLoader;
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    private VolleyManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
        this.imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // android.util.LruCache counts entries by default, so at most 20 bitmaps are kept.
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
    public void addToRequestQueue(n_2 request) {
        getRequestQueue().a(request);

    }

    public o_2 getRequestQueue() {
        if (requestQueue == null) {
            // 10485760 bytes = 10 × 1024 × 1024, a 10 MiB disk cache in the app's cache directory.
            d_2 cache = new d_2(context.getCacheDir(), 10485760);
            y0.b_2 network = new y0.b_2(new h_2());
            requestQueue = new o_2(cache, network);
            requestQueue.g();

        }

        return requestQueue;

    }



}
