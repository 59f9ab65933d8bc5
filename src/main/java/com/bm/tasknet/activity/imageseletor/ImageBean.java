/*
 * Holds one device image's file path; the same object is shared by the full list, its folder's
 * list and the grid.
 */
package com.bm.tasknet.activity.imageseletor;

/**
 * 本地图片（图片选择用）：路径。
 */
public class ImageBean {
    public String path;

    public ImageBean(String path) {
        this.path = path;
    }
}
