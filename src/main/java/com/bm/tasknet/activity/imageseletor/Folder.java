/*
 * Holds one image folder: its name, path, cover image and image list. Two folders count as equal
 * when their paths match ignoring case, and a non-Folder falls back to identity comparison.
 */
package com.bm.tasknet.activity.imageseletor;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public ImageBean cover;
    public List<ImageBean> images;

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
