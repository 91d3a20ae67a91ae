/*
 * Shows a list of drawable resource ids as images in a RecyclerView, each in the shared image item
 * layout. A tap passes the item view and its adapter position to the listener given at
 * construction.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.R;

import java.util.ArrayList;

import listener.OnItemClickListener;

/**
 * A grid of sticker drawables; a tap reports the sticker's position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> drawableIds;
    private final OnItemClickListener listener;

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds, OnItemClickListener listener) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, because onBindViewHolder casts itemView to one.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds.get(position));
        // The position is read when the item is tapped rather than captured at bind, so it follows
        // later moves. The listener must not be null.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
