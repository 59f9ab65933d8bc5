package com.bm.tasknet.activity.imageseletor;

/**
 * 本地图片（图片选择用）：路径、名称、添加时间。路径相同即同一张图片。
 */
public class ImageBean {
    public String path;
    public String name;
    public long time;

    public ImageBean(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        try {
            ImageBean other = (ImageBean) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
