/*
 * Shows a list of PhotoItem images in a grid, loading each item's file through Glide, and marks
 * items that the caller's selectedItems list contains. Both lists belong to the caller and are
 * held by reference, so changes the caller makes show on the next bind. Selection by position is
 * kept apart in a SparseBooleanArray that selectView, toggleSelection and removeSelection change
 * and getSelectedCount and getSelectedIds report. Every change to it rebinds all rows.
 */
package com.midevex.piclocker.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midevex.piclocker.R;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.PhotoItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public ArrayList<PhotoItem> items = new ArrayList<>();
    public ArrayList<PhotoItem> selectedItems = new ArrayList<>();
    Context context;
    ImageViewHolder holder;
    private SparseBooleanArray selectedPositions;

    public ImageSelectAdapter(ArrayList<PhotoItem> items, ArrayList<PhotoItem> selectedItems, Context context)
    {
        // Held by reference; the caller must notify the adapter after changing either list.
        this.items = items;
        this.context = context;
        this.selectedItems = selectedItems;
        selectedPositions = new SparseBooleanArray();
    }

    private void loadImage(ImageViewHolder holder, int position)
    {

        PhotoItem item = items.get(position);

        // A null entry loads nothing and is only logged with its position.
        if (item != null)
        {
            Glide.with(context)
                    .load(item.getFile())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(holder.image);

        }
        else
        {
            Log.e("", "  ----------------- user null     " + position);
        }

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public int getSelectedCount()
    {
        return selectedPositions.size();
    }

    public SparseBooleanArray getSelectedIds()
    {
        return selectedPositions;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        holder = (ImageViewHolder) viewHolder;
        loadImage(holder, i);
        // Selection icons follow selectedItems, not selectedPositions.
        if (selectedItems.contains(items.get(i)))
        {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.overlayIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectIcon.setVisibility(View.GONE);
            holder.overlayIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i)
    {
        View itemView = LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.layout_viewholder_user,
                        viewGroup, false);
        return new ImageViewHolder(itemView);
    }

    public void removeSelection()
    {
        // A new array replaces the old one, so an array got earlier from getSelectedIds is not
        // cleared.
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value)
    {
        if (value)
        {
            // Storing only true and deleting on false keeps size() equal to the number of selected
            // positions.
            selectedPositions.put(position, value);
        }
        else
        {
            selectedPositions.delete(position);
        }

        // Rebinds every row, so each row's selection icons are set again.
        notifyDataSetChanged();
    }

    public void toggleSelection(int position)
    {
        // get returns false for a missing key; for example, toggling position 3 twice adds it and
        // then deletes it.
        selectView(position, !selectedPositions.get(position));

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {

        ImageView image, selectIcon, overlayIcon;
        RelativeLayout container;

        public ImageViewHolder(View itemView)
        {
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
