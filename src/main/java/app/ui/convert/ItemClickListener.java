/*
 * Toggles a row on tap: the model's selected flag becomes the opposite of the card's checked
 * state, the card follows it, and the click callback gets the model, the holder's adapter position
 * and the new state, so an unchecked card reports true.
 */
package app.ui.convert;

import android.view.View;

import app.model.ImageModel;
import app.ui.convert.ImageAdapter.ImageViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final ImageViewHolder holder;
    public final ImageModel item;

    public ItemClickListener(ImageViewHolder imageViewHolder, ImageModel imageModel) {
        this.holder = imageViewHolder;
        this.item = imageModel;
    }

    public final void onClick(View view) {
        this.item.selected = !this.holder.card.isChecked();
        this.holder.card.setChecked(this.item.selected);
        this.holder.onItemClick.invoke(this.item, Integer.valueOf(this.holder.getAdapterPosition()), Boolean.valueOf(this.holder.card.isChecked()));
    }
}
