/*
 * Binds a list of picture files to a RecyclerView. Each item inflates the shared image layout and
 * Glide loads the file into it. A tap turns the file's absolute path into a Uri through UriUtils
 * and passes that Uri as a string to the listener given at construction.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import util.UriUtils;

/**
 * A grid of saved pictures; a tap reports the picture's Uri.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself is kept. getItemCount reads its size each time and the adapter
     * never changes it.
     */
    private final ArrayList<File> files;
    private final OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoClick(String uriString);
    }

    public PhotoAdapter(Context context, ArrayList<File> files, OnPhotoClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, because onBindViewHolder casts itemView to one.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = files.get(position);
        Glide.with(context).load(file).into((ImageView) holder.itemView);
        // The Uri is built when the item is tapped, not when it is bound. A null listener makes
        // the tap throw.
        holder.itemView.setOnClickListener(view -> listener.onPhotoClick(UriUtils.getUri(context, file.getAbsolutePath()).toString()));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
