/*
 * RecyclerView adapter that shows each ImageModel's image in a checkable card and reports taps and
 * long presses to two callbacks. Each bind loads the Uri with Glide, stores the row's position in
 * the model, and sets the model's selected flag and the card's checked state from selectedPosition
 * and normalMode. The click listeners then flip that state on the model and the card. The list is
 * kept by reference, so the caller's changes to it show up once the adapter is notified.
 */
package app.ui.convert;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welmelor.imagetopdf.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.model.ImageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ImageAdapter extends RecyclerView.Adapter {
    /**
     * When true and no row is forced, binding clears each model's selected flag, so every card
     * shows unchecked.
     */
    public boolean normalMode;
    public final ArrayList<ImageModel> imageList;
    public final Function3<ImageModel, Integer, Boolean, Unit> onItemClick;
    public final Function3<ImageModel, Integer, Boolean, Unit> onItemLongClick;
    /**
     * Row forced to be the only checked one; -1 means no row is forced and each model keeps its
     * own flag.
     */
    public int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ImageModel imageModel = this.imageList.get(position);
        int forcedPosition = this.selectedPosition;
        boolean clearSelection = this.normalMode;
        Intrinsics.checkNotNullParameter(imageModel, "data");
        ImageView imageView = holder.imageView;
        Intrinsics.checkNotNull(imageView);
        // Glide loads the image asynchronously into the view, and calling into on a recycled view
        // cancels that view's earlier request.
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(imageModel.uri);
        ImageView imageView2 = holder.imageView;
        Intrinsics.checkNotNull(imageView2);
        request.into(imageView2);
        // The model now carries its current row position.
        imageModel.position = holder.getAdapterPosition();
        // Without a forced selection the item keeps its own state, otherwise only the forced position is checked
        if (forcedPosition == -1) {
            if (clearSelection) {
                imageModel.selected = false;
            }
            holder.card.setChecked(imageModel.selected);
        } else if (forcedPosition == holder.getAdapterPosition()) {
            imageModel.selected = true;
            holder.card.setChecked(true);
        } else {
            imageModel.selected = false;
            holder.card.setChecked(false);
        }
        // Listeners are replaced on every bind because holders are recycled; each one holds the
        // model bound now.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, imageModel));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(holder, imageModel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_image, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "listItem");
        // The holder keeps the adapter's callbacks, so the click listeners can reach them through
        // it.
        return new ImageViewHolder(view, this.onItemClick, this.onItemLongClick);
    }

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }

    public ImageAdapter(ArrayList<ImageModel> list, Function3<? super ImageModel, ? super Integer, ? super Boolean, Unit> onItemClick, Function3<? super ImageModel, ? super Integer, ? super Boolean, Unit> onItemLongClick) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        Intrinsics.checkNotNullParameter(onItemLongClick, "onItemLongClick");
        this.imageList = list;
        this.onItemClick = (Function3<ImageModel, Integer, Boolean, Unit>) onItemClick;
        this.onItemLongClick = (Function3<ImageModel, Integer, Boolean, Unit>) onItemLongClick;
        this.selectedPosition = -1;
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final Function3<ImageModel, Integer, Boolean, Unit> onItemClick;
        public final Function3<ImageModel, Integer, Boolean, Unit> onItemLongClick;
        public ImageView imageView;
        public MaterialCardView card;

        public ImageViewHolder(View view, Function3<? super ImageModel, ? super Integer, ? super Boolean, Unit> onItemClick, Function3<? super ImageModel, ? super Integer, ? super Boolean, Unit> onItemLongClick) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
            Intrinsics.checkNotNullParameter(onItemLongClick, "onItemLongClick");
            this.onItemClick = (Function3<ImageModel, Integer, Boolean, Unit>) onItemClick;
            this.onItemLongClick = (Function3<ImageModel, Integer, Boolean, Unit>) onItemLongClick;
            // This lookup is not checked here; onBindViewHolder checks the field before each use.
            this.imageView = (ImageView) view.findViewById(R.id.ivImage);
            View findViewById = view.findViewById(R.id.card);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.card)");
            this.card = (MaterialCardView) findViewById;
        }
    }
}
