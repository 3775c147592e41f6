/*
 * Backs the editor's sticker grid with one ImageView per drawable id, as wide as the column and 48
 * dp high, setting the resource straight on the view.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter of the editor's sticker grid: one cell per sticker drawable id.
 */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> ids;

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the drawable id itself, so item click handlers receive the resource id
        // along with the position.
        return ids.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView sticker = convertView != null ? (ImageView) convertView : new ImageView(context);
        // At density 2 the cell is 96 px high; the width follows the grid column.
        sticker.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        sticker.setImageResource(ids.get(position));
        return sticker;
    }
}
