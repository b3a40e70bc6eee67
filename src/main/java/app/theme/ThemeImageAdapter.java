/*
 * Shows a list of drawable resource ids as images in a RecyclerView, one item per id, loading each
 * through Glide into an inflated item_theme_image view. Loads skip Glide's memory cache and are
 * cancelled when a holder is recycled.
 */
package app.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.calculate.R;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ThemeImageAdapter extends RecyclerView.Adapter<ThemeImageAdapter.ThemeImageViewHolder> {
    /**
     * Kept by reference, so the caller's list is the one read; null counts as empty.
     */
    public final List<Integer> themeIds;
    public ThemeImageAdapter(List<Integer> source) {
        themeIds = source;
    }

    @Override
    public void onBindViewHolder(ThemeImageViewHolder holder, final int position) {
        RequestManager manager = Glide.with(holder.itemView.getContext());
        // Skipping the memory cache means repeat binds load from the disk cache kept by
        // DiskCacheStrategy.ALL.
        manager.load(themeIds.get(position))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
    }

    @Override
    public ThemeImageViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View holder = LayoutUtil.inflate(parent, R.layout.item_theme_image, parent, false);
        return new ThemeImageViewHolder(holder);
    }

    public static class ThemeImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ThemeImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_theme_image);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ThemeImageAdapter.ThemeImageViewHolder holder) {
        if (holder.imageView != null) {
            // Clearing cancels any pending load so a reused holder does not show an old image.
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return themeIds != null ? themeIds.size() : 0;
    }
}
