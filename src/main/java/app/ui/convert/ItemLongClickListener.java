/*
 * Does the same toggle on a long press but reports to the long-click callback, and returns true so
 * the press counts as consumed and no ordinary click follows.
 */
package app.ui.convert;

import android.view.View;

import app.model.ImageModel;
import app.ui.convert.ImageAdapter.ImageViewHolder;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ImageViewHolder holder;
    public final ImageModel item;

    public ItemLongClickListener(ImageViewHolder imageViewHolder, ImageModel imageModel) {
        this.holder = imageViewHolder;
        this.item = imageModel;
    }

    public final boolean onLongClick(View view) {
        this.item.selected = !this.holder.card.isChecked();
        this.holder.card.setChecked(this.item.selected);
        this.holder.onItemLongClick.invoke(this.item, Integer.valueOf(this.holder.getAdapterPosition()), Boolean.valueOf(this.holder.card.isChecked()));
        return true;
    }
}
