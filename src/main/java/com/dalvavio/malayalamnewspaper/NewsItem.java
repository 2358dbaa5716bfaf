/*
 * A mutable holder filled through its setters and read by NewsAdapter for binding and routing.
 */
package com.dalvavio.malayalamnewspaper;

/**
 * One feed row: its title, image URL and URL (a web address, or a YouTube video id).
 */
public class NewsItem {
    /**
     * Each field is null until it is set, and nothing here checks for that. NewsAdapter passes a
     * null on to its views and intents as it is.
     */
    private String title, imageUrl, url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
