/*
 * Backs the launcher's app grid with one square ImageView per app, its picture loaded by Glide
 * from paths at the same index. getItem hands out the matching entry of links. The count comes
 * from links alone, so paths must be at least as long.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter of the launcher's app grid: one icon cell per app. links and paths grow together, so index
 * i is the same app in both.
 */
public class AppGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> links;
    private ArrayList<String> paths;

    public AppGridAdapter(Context context, ArrayList<String> links, ArrayList<String> paths) {
        this.context = context;
        this.links = links;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell, which is always an ImageView because this method makes no other
        // kind.
        ImageView icon = convertView != null ? (ImageView) convertView : new ImageView(context);
        // 72 dp in pixels, truncated: at density 1.5 that is 108.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        Glide.with(context).load(paths.get(position)).into(icon);
        // Runs on every bind, recycled cells included.
        icon.startAnimation(Start_Famous_Photo.moreAppAnimation);
        return icon;
    }
}
