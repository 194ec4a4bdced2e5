package com.shuyu.gsyvideoplayer.model;

/** Stand-in for GSYVideoPlayer's VideoOptionModel: one player option (category, name, value). */
public class VideoOptionModel {
    public final int category;
    public final String name;
    public final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
