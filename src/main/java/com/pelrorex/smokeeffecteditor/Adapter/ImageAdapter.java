/*
 * Shared RecyclerView adapter for strips of pictures. It inflates item_image for every new holder
 * and looks up img_item once per holder. On each bind it passes that ImageView, with the item at
 * the bound position, to showItem, which each subclass implements for its own item type.
 */
package com.pelrorex.smokeeffecteditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrorex.smokeeffecteditor.R;

import java.util.List;

/**
 * The adapters' common part: one item_image per entry of the list, whose picture the subclass
 * puts into the item's ImageView.
 */
public abstract class ImageAdapter<T> extends RecyclerView.Adapter<ImageAdapter.Holder> {
    protected final Context context;
    /**
     * Kept by reference, not copied, so the item count and bound items follow whatever this list
     * holds; a caller that changes it must notify the adapter.
     */
    protected final List<T> items;

    ImageAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract void showItem(ImageView imageView, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so item_image's layout params apply, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        showItem(holder.imageView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item);
        }
    }
}
