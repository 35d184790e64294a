/*
 * Binds album rows for a RecyclerView, reading each album's name from AppUtils.folderEntries and
 * its images from AppUtils.folderImages at the same index. Each row shows the name, with one
 * leading dot removed, followed by the image count in brackets. It also shows the first image as a
 * Glide thumbnail, or an empty image when the album has none. The view holder sizes the row's
 * image views from a quarter of AppUtils.screenWidth.
 */
package com.midevex.piclocker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.piclocker.R;
import com.midevex.piclocker.utils.AppUtils;
import com.bumptech.glide.Glide;

/**
 * Rows come from AppUtils.folderEntries and AppUtils.folderImages at the same index, so both
 * lists must keep the same length and order.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    Context context;
    /**
     * Overwritten on every bind with the holder being bound.
     */
    AlbumViewHolder holder;


    public AlbumAdapter(Context context)
    {
        this.context = context;
    }

    private void bindAlbum(AlbumViewHolder holder, int position)
    {


        String albumName = AppUtils.folderEntries.get(position).name;
        // substring(0, 1) throws on an empty name, so every album name needs at least one
        // character.
        String subStr = albumName.substring(0, 1);

        // Drop the leading dot of the stored name
        if (subStr.contains("."))
        {
            // For example, ".Photos" becomes "Photos"; "Trips" stays as it is.
            albumName = albumName.substring(1);

        }

        // For example, "Trips" with 12 images shows "Trips(12)".
        holder.countText.setText(albumName + "(" + AppUtils.folderImages.get(position).size() + ")");
        holder.countText.setPadding(5, 5, 5, 5);

        // Only a non-empty album has a first image to load.
        if (AppUtils.folderImages.get(position).size() > 0)
        {
            Glide.with(context)
                    .load(AppUtils.folderImages.get(position).get(0).path)
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(holder.thumbnail);
        }
        else
        {
            // A recycled row must not keep the image of the album it showed before
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount()
    {
        // The row count follows folderEntries alone, so folderImages needs at least as many
        // entries.
        return AppUtils.folderEntries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        holder = (AlbumViewHolder) viewHolder;
        bindAlbum(holder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i)
    {
        View itemView = LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.folder_item,
                        viewGroup, false);
        return new AlbumViewHolder(itemView);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder
    {

        ImageView thumbnail, secondThumbnail, selectIcon;
        TextView countText;

        public AlbumViewHolder(View itemView)
        {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            secondThumbnail = (ImageView) itemView.findViewById(R.id.imageview1);
            selectIcon = (ImageView) itemView.findViewById(R.id.imageview111);
            countText = (TextView) itemView.findViewById(R.id.filesize);
            // With screenWidth 1080, both thumbnails are 270 px square and the select icon is 280
            // px.
            thumbnail.getLayoutParams().width = AppUtils.screenWidth / 4;
            thumbnail.getLayoutParams().height = AppUtils.screenWidth / 4;
            secondThumbnail.getLayoutParams().width = AppUtils.screenWidth / 4;
            secondThumbnail.getLayoutParams().height = AppUtils.screenWidth / 4;
            selectIcon.getLayoutParams().width = (AppUtils.screenWidth / 4) + 10;
            selectIcon.getLayoutParams().height = (AppUtils.screenWidth / 4) + 10;
            thumbnail.setPadding(10, 10, 10, 10);

            // Left and top padding of a sixteenth of the screen width; for 1080 this is 270 / 4 =
            // 67 px in integer division.
            selectIcon.setPadding(((AppUtils.screenWidth/4)/4),(((AppUtils.screenWidth/4)/4)),0,0);

        }
    }


}
