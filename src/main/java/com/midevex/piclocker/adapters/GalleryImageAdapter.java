/*
 * Shows the images of one album from AppUtils.folderImages in a grid and marks the selected ones.
 * The select and overlay icons appear on an image when selectedItems, the list given to the
 * constructor, contains that entry. selectView, toggleSelection and removeSelection instead keep
 * positions in a SparseBooleanArray, and getSelectedCount and getSelectedIds report from it. Each
 * change to the positions rebinds all rows.
 */
package com.midevex.piclocker.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midevex.piclocker.R;
import com.midevex.piclocker.utils.AppUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows the images of album AppUtils.currentFolder. That index must stay valid in
 * AppUtils.folderImages while this adapter is attached.
 */
public class GalleryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    GalleryViewHolder holder;
    /**
     * Replaced in the constructor by the caller's list, so items the caller adds or removes change
     * which tiles show as selected on the next bind.
     */
    public ArrayList<AppUtils.ImageEntry> selectedItems = new ArrayList<>();

    /**
     * Holds only selected positions as keys; unselected ones are deleted, so size() is the
     * selected count.
     */
    private SparseBooleanArray selectedPositions;

    public GalleryImageAdapter(Context context, ArrayList<AppUtils.ImageEntry> list) {
        this.context = context;
        selectedPositions = new SparseBooleanArray();
        selectedItems = list;
    }

    private void bindImage(GalleryViewHolder holder, int position) {

        Glide.with(context)
                .load(AppUtils.folderImages.get(AppUtils.currentFolder).get(position).path)
                .placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub)
                .into(holder.image);

        // The icons depend on selectedItems, not on selectedPositions.
        if (selectedItems.contains(AppUtils.folderImages.get(AppUtils.currentFolder).get(position))) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.overlayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.overlayIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The size check avoids get on an empty folderImages. A non-empty list still needs
        // currentFolder in range.
        if (AppUtils.folderImages.size() > 0) {
            return AppUtils.folderImages.get(AppUtils.currentFolder).size();
        } else {
            return 0;
        }
    }

    /**
     * Counts the positions set through selectView or toggleSelection.
     */
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return selectedPositions;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        holder = (GalleryViewHolder) viewHolder;
        bindImage(holder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.layout_viewholder_user,
                        viewGroup, false);
        return new GalleryViewHolder(itemView);
    }

    public void removeSelection() {
        // A new array replaces the old one, so an array got earlier from getSelectedIds keeps its
        // old entries.
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Storing only true and deleting on false keeps every key in the array a selected position.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            selectedPositions.put(position, value);
        } else {
            selectedPositions.delete(position);
        }

        // Redraws every row, not only the changed one.
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get returns false for a missing key, so toggling an unselected position selects it.
        selectView(position, !selectedPositions.get(position));

    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView image, selectIcon, overlayIcon;
        RelativeLayout container;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.userNameText);
            container = (RelativeLayout) itemView.findViewById(R.id.llContainer222);
            CardView card = (CardView) itemView.findViewById(R.id.llContainer22);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivPic1);
            overlayIcon = (ImageView) itemView.findViewById(R.id.ivPic2);
            // With screenWidth 1080, the card is 360 px square and the overlay icon 180 px.
            card.getLayoutParams().height = AppUtils.screenWidth / 3;
            card.getLayoutParams().width = AppUtils.screenWidth / 3;
            overlayIcon.getLayoutParams().height = AppUtils.screenWidth / 6;
            overlayIcon.getLayoutParams().width = AppUtils.screenWidth / 6;

        }
    }

}
