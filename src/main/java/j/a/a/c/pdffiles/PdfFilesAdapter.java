package j.a.a.c.pdffiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmelor.imagetopdf.R;

import java.util.ArrayList;

import app.model.PdfFilesModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * One row per saved PDF: its file name and the open, share, save and delete actions. Every action
 * goes to the same onClick callback with the model, the tapped view and the row's position.
 */
public final class PdfFilesAdapter extends RecyclerView.Adapter<PdfFilesAdapter.PdfViewHolder> {
    /**
     * Kept by reference; whoever changes it must notify the adapter.
     */
    public final ArrayList<PdfFilesModel> items;
    public final Function3<PdfFilesModel, View, Integer, Unit> onClick;

    public PdfFilesAdapter(ArrayList<PdfFilesModel> items, Function3<PdfFilesModel, View, Integer, Unit> onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_file, parent, false);
        return new PdfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PdfViewHolder holder, int position) {
        final PdfFilesModel model = items.get(position);
        holder.name.setText(model.file.getName());
        // The position is read at click time, so rows shifted by a deletion report where they are now.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClick.invoke(items.get(adapterPosition), clicked, adapterPosition);
                }
            }
        };
        holder.open.setOnClickListener(listener);
        holder.share.setOnClickListener(listener);
        holder.save.setOnClickListener(listener);
        holder.delete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class PdfViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final View open;
        public final View share;
        public final View save;
        public final View delete;

        public PdfViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tvPdfName);
            this.open = itemView.findViewById(R.id.ivOpen);
            this.share = itemView.findViewById(R.id.ivShare);
            this.save = itemView.findViewById(R.id.ivSave);
            this.delete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
