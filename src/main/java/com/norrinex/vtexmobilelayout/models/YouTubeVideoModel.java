package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;

/**
 * A YouTube video. The list call fills id, name, description and thumbnail; the details call adds
 * duration and view count. Serializable because it is passed to the player screen.
 */
public class YouTubeVideoModel implements Serializable {

    private String videoID;
    private String name;
    private String description;
    private String thumb;
    private String duration;
    private String viewCount;
    private String author;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Null unless set; the video list responses carry no author.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
