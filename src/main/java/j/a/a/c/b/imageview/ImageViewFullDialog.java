/*
 * Shows the images passed to getInstance full screen, one per page, opening at the chosen one.
 * getInstance stores the list and the position in the fragment's arguments, which are kept if the
 * fragment is recreated. onViewCreated reads them back and hands the list to the nested pager
 * adapter. For each page the adapter builds a plain ImageView and loads that image's uri through
 * Glide.
 */
package j.a.a.c.b.imageview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.welmelor.imagetopdf.R;

import java.util.ArrayList;

import app.model.ImageModel;

/**
 * Full-screen pager over the given images, opened at the given position.
 */
public final class ImageViewFullDialog extends DialogFragment {
    /**
     * Bundle keys written by getInstance and read back in onViewCreated; the two must match.
     */
    private static final String ARG_IMAGES = "images";
    private static final String ARG_POSITION = "position";

    public static ImageViewFullDialog getInstance(ArrayList<ImageModel> list, int position) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(ARG_IMAGES, list);
        arguments.putInt(ARG_POSITION, position);
        ImageViewFullDialog dialog = new ImageViewFullDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is set in onCreate so that it is in place before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_view_full_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        ArrayList<ImageModel> images = arguments.getParcelableArrayList(ARG_IMAGES);
        ViewPager2 viewPager = view.findViewById(R.id.viewPager);
        // Arguments without a list give an empty pager instead of a null list that getItemCount
        // would fail on.
        viewPager.setAdapter(new ImagePagerAdapter(images != null ? images : new ArrayList<ImageModel>()));
        // Passing false jumps straight to the chosen page instead of scrolling through the earlier
        // ones.
        viewPager.setCurrentItem(arguments.getInt(ARG_POSITION), false);
    }

    static final class ImagePagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<ImageModel> images;

        ImagePagerAdapter(ArrayList<ImageModel> images) {
            this.images = images;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewPager2 needs every page to fill the pager, hence MATCH_PARENT in both
            // directions.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The empty anonymous subclass is needed only because RecyclerView.ViewHolder is
            // abstract.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            // Glide loads asynchronously; when a holder is rebound, the new request into the same
            // ImageView replaces the earlier one.
            Glide.with(imageView.getContext()).load(images.get(position).uri).into(imageView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
