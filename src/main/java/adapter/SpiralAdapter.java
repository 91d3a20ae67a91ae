/*
 * Lists overlay names for a RecyclerView of choices. Position 0 shows no picture and the label
 * None. Every other position loads its front image from the app's assets, using the name at that
 * position. setItems replaces the whole list and redraws it. A tap reports the view and the
 * holder's current position to the listener set with setListener, and is ignored while none is
 * set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.R;

import java.util.ArrayList;

import listener.OnSpiralSelectedListener;
import util.BitmapUtils;

/**
 * The neon overlays to choose from, each shown by its front image; the first item, "none", says
 * None.
 */
public class SpiralAdapter extends RecyclerView.Adapter<SpiralAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so nothing shows until setItems is called.
     */
    private ArrayList<String> items = new ArrayList<>();
    private OnSpiralSelectedListener listener;

    public SpiralAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnSpiralSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<String> items) {
        // Stored by reference, so getItems hands back this same list.
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spiral, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name at index 0 is never read. That slot always shows the None label and no image.
        if (position == 0) {
            holder.image.setImageBitmap(null);
            holder.name.setText("None");
        } else {
            // For a name x the path is spiral/front/x_front.png. The label is cleared because a
            // recycled holder may still carry None from position 0.
            holder.image.setImageBitmap(BitmapUtils.loadAsset(context, "spiral/front/" + items.get(position) + "_front.png"));
            holder.name.setText("");
        }
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time, so it stays right after items move. It can be
                // RecyclerView.NO_POSITION while the holder is being removed.
                listener.onSpiralSelected(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.spiralImage);
            name = view.findViewById(R.id.spiralName);
        }
    }
}
