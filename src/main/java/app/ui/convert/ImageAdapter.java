package app.ui.convert;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmelor.imagetopdf.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.model.ImageModel;

import p.m_2;
import p.r.b.q_2;
import p.r.c.g;

/**
 * Shows picked images as checkable cards. Each bind writes the card's checked state back into the
 * model.
 */
public final class ImageAdapter extends RecyclerView.e {
    /**
     * When set and no position is forced, each item is unchecked as it is bound. Items off screen
     * keep their flag until rebound.
     */
    public boolean clearSelectionOnBind;
    public final ArrayList<ImageModel> items;
    public final q_2<ImageModel, Integer, Boolean, m_2> onItemClick;
    public final q_2<ImageModel, Integer, Boolean, m_2> onItemLongClick;
    /**
     * -1 means no forced selection. Any other value checks only the card at that position and
     * unchecks every other card that gets bound.
     */
    public int selectedPosition;

    @Override
    public void d(RecyclerView.a0 viewHolder, int i) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        g.e(holder, "holder");
        Object obj = this.items.get(i);
        g.d(obj, "list[position]");
        ImageModel imageModel = (ImageModel) obj;
        int position = this.selectedPosition;
        boolean clearSelection = this.clearSelectionOnBind;
        g.e(imageModel, "data");
        ImageView imageView = holder.imageView;
        g.c(imageView);
        j.d.a.g<Drawable> request = j.d.a.b.e(imageView.getContext()).m(imageModel.uri);
        ImageView imageView2 = holder.imageView;
        g.c(imageView2);
        request.y(imageView2);
        // Stores the bound position on the model so handlers can find the item later.
        imageModel.position = holder.e();
        // Without a forced selection the item keeps its own state, otherwise only the forced position is checked
        if (position == -1) {
            if (clearSelection) {
                imageModel.selected = false;
            }
            holder.card.setChecked(imageModel.selected);
        } else if (position == holder.e()) {
            imageModel.selected = true;
            holder.card.setChecked(true);
        } else {
            imageModel.selected = false;
            holder.card.setChecked(false);
        }
        // New listeners are made on every bind because holders are recycled. Each listener
        // captures the holder and the model currently bound.
        holder.a_4.setOnClickListener(new ItemClickListener(holder, imageModel));
        holder.a_4.setOnLongClickListener(new ItemLongClickListener(holder, imageModel));
    }

    @Override
    public RecyclerView.a0 e(ViewGroup parent, int i) {
        g.e(parent, "parent");
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_image, parent, false);
        g.d(view, "listItem");
        return new ImageViewHolder(view, this.onItemClick, this.onItemLongClick);
    }

    @Override
    public int a() {
        return this.items.size();
    }

    /**
     * The list is kept by reference, not copied. Any change to it must be reported to the adapter
     * so the item count stays in step.
     */
    public ImageAdapter(ArrayList<ImageModel> arrayList, q_2<? super ImageModel, ? super Integer, ? super Boolean, m_2> onItemClick, q_2<? super ImageModel, ? super Integer, ? super Boolean, m_2> onItemLongClick) {
        g.e(arrayList, "list");
        g.e(onItemClick, "onItemClick");
        g.e(onItemLongClick, "onItemLongClick");
        this.items = arrayList;
        this.onItemClick = (q_2<ImageModel, Integer, Boolean, m_2>) onItemClick;
        this.onItemLongClick = (q_2<ImageModel, Integer, Boolean, m_2>) onItemLongClick;
        this.selectedPosition = -1;
    }

    public static final class ImageViewHolder extends RecyclerView.a0 {
        public final q_2<ImageModel, Integer, Boolean, m_2> onItemClick;
        public final q_2<ImageModel, Integer, Boolean, m_2> onItemLongClick;
        public ImageView imageView;
        public MaterialCardView card;

        public ImageViewHolder(View view, q_2<? super ImageModel, ? super Integer, ? super Boolean, m_2> onItemClick, q_2<? super ImageModel, ? super Integer, ? super Boolean, m_2> onItemLongClick) {
            super(view);
            g.e(view, "itemView");
            g.e(onItemClick, "onItemClick");
            g.e(onItemLongClick, "onItemLongClick");
            this.onItemClick = (q_2<ImageModel, Integer, Boolean, m_2>) onItemClick;
            this.onItemLongClick = (q_2<ImageModel, Integer, Boolean, m_2>) onItemLongClick;
            this.imageView = (ImageView) view.findViewById(R.id.ivImage);
            View findViewById = view.findViewById(R.id.card);
            g.d(findViewById, "itemView.findViewById(R.id.card)");
            this.card = (MaterialCardView) findViewById;
        }
    }
}
