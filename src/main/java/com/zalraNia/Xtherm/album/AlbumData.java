package com.zalraNia.Xtherm.album;

import java.io.Serializable;

/** A capture in the album: its path, a video's duration and whether it is selected. */
public class AlbumData implements Serializable {
    private String imgUrl;
    private String duration;
    private boolean check;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public boolean getCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
