/*
 * Binds a list of NewsItem to grid cells, each with a network image and a title, and sends a tap
 * to the screen that fits the item's url. The list is held by reference and never copied, so what
 * the caller changes shows once it notifies the adapter. Every cell loads its image through the
 * application's single ImageLoader, so bitmaps already in its cache are reused.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * The grid of the three tabs and of Newsplayer. A tap opens a web item in Browser, and a video
 * item, whose url is a YouTube video id, in Newsplayer.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    /**
     * Used only to start activities. It may be a non-activity context, which is why every start
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private final ArrayList<NewsItem> items;

    public NewsAdapter(Context context, ArrayList<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the two looked-up views, so rebinding a recycled cell needs no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView image;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.image.setImageUrl(item.getImageUrl(), MyApplication.getInstance().getImageLoader());
        // The listener is set again on every bind because holders are recycled. Capturing item
        // ties each tap to the row shown at that moment.
        holder.itemView.setOnClickListener(view -> open(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(NewsItem item) {
        Intent intent;
        // isNetworkUrl accepts http and https addresses. Anything else, such as a bare video id,
        // goes to Newsplayer.
        if (URLUtil.isNetworkUrl(item.getUrl())) {
            intent = new Intent(context, Browser.class);
        } else {
            intent = new Intent(context, Newsplayer.class);
            // Only the video path passes the image url, under iconName.
            intent.putExtra("iconName", item.getImageUrl());
        }
        // Browser and Newsplayer both read the url from weburls and the title from webname.
        intent.putExtra("weburls", item.getUrl());
        intent.putExtra("webname", item.getTitle());
        // Newsplayer hands in its application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
