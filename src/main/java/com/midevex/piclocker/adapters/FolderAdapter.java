/*
 * Binds folder tiles for a RecyclerView from a list of PhotoItem that the caller owns and changes.
 * Each tile shows the folder name and image count as text, and loads a sample image through Glide
 * with a stub drawable used while loading and on error. The view holder sizes the tile's images
 * from a quarter of AppUtils.screenWidth.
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
import com.midevex.piclocker.utils.PhotoItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    Context context;
    FolderViewHolder holder;

    /**
     * The caller's list object, held by reference; the caller changes it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<PhotoItem> folders;

    public FolderAdapter(Context context, ArrayList<PhotoItem> folders)
    {
        this.context = context;
        this.folders = folders;
    }

    private void bindFolder(FolderViewHolder holder, int position)
    {
        PhotoItem folderItem = folders.get(position);
        // For example, a folder "Camera" with 42 images shows "Camera(42)".
        holder.countText.setText(folderItem.getFile() + "(" + folderItem.getNo() + ")");
        holder.countText.setPadding(5, 5, 5, 5);
        // getFilepath is a sample image path inside the folder, used as the thumbnail.
        Glide.with(context)
                .load(folderItem.getFilepath())
                .placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub)
                .into(holder.thumbnail);


    }

    @Override
    public int getItemCount()
    {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        holder = (FolderViewHolder) viewHolder;
        bindFolder(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i)
    {
        View itemView = LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.folder_item,
                        viewGroup, false);
        return new FolderViewHolder(itemView);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder
    {

        ImageView thumbnail, secondThumbnail, selectIcon;
        TextView countText;
        public FolderViewHolder(View itemView)
        {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            secondThumbnail = (ImageView) itemView.findViewById(R.id.imageview1);
            selectIcon = (ImageView) itemView.findViewById(R.id.imageview111);
            countText = (TextView) itemView.findViewById(R.id.filesize);
            // With screenWidth 1080, both thumbnails are 270 px square and the select icon is 280
            // px with 67 px left and top padding.
            thumbnail.getLayoutParams().width = AppUtils.screenWidth / 4;
            thumbnail.getLayoutParams().height = AppUtils.screenWidth / 4;
            secondThumbnail.getLayoutParams().width = AppUtils.screenWidth / 4;
            secondThumbnail.getLayoutParams().height = AppUtils.screenWidth / 4;
            selectIcon.getLayoutParams().width = (AppUtils.screenWidth / 4) + 10;
            selectIcon.getLayoutParams().height = (AppUtils.screenWidth / 4) + 10;
            thumbnail.setPadding(10, 10, 10, 10);

            selectIcon.setPadding(((AppUtils.screenWidth/4)/4),(((AppUtils.screenWidth/4)/4)),0,0);


        }
    }

}
