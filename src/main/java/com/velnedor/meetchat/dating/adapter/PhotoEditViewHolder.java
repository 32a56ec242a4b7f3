/*
 * Holds one photo-edit tile: the image, the overlay mark that shows the add or delete icon, and
 * the upload progress view, looked up once for PhotoEditAdapter's binding.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.facebook.drawee.view.SimpleDraweeView;

class PhotoEditViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView photoView;
    ImageView markView;
    View progressView;

    PhotoEditViewHolder(View itemView) {
        super(itemView);

        photoView = itemView.findViewById(R.id.imageView);
        markView = itemView.findViewById(R.id.imageMark);
        progressView = itemView.findViewById(R.id.progress);
    }
}
