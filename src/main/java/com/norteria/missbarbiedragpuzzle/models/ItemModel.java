package com.norteria.missbarbiedragpuzzle.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A board slot: a RelativeLayout holding the one ImageView of a puzzle piece.
 */
public class ItemModel extends RelativeLayout {
    private ImageView imageView;

    public ItemModel(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
