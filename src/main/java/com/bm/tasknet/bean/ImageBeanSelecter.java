/*
 * Pairs an image URL with a local path; both are set by the constructor.
 */
package com.bm.tasknet.bean;

public class ImageBeanSelecter {

    public String imageURL;
    public String ImagePath;

    public ImageBeanSelecter(String imageUrl, String imagePath) {
        this.imageURL = imageUrl;
        this.ImagePath = imagePath;
    }
}
