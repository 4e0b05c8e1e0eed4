package com.ixtetec.mobile.dionysos.misx.entity;

import android.graphics.Bitmap;

/**
 * A server file name and its thumbnail. The bitmap is null when the image could not be loaded.
 */
public class Entity_Gallery {
    private String fileName;
    private Bitmap bitmap;

    public Entity_Gallery(String fileName, Bitmap bitmap) {
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
