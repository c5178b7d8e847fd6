/*
 * Shows saved image files in a RecyclerView, one row per path, with a thumbnail, a name prefixed
 * by AppInfo.saveFolder and the size in KB. Taps on the thumbnail and the share icon go to
 * OnItemActionListener with the row position. The delete icon asks for confirmation, removes the
 * file's MediaStore entry, drops the path from the list and redraws every row. The paths list is
 * the caller's own object, so a delete also shrinks the caller's list.
 */
package com.valrelin.photomixercollage;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CreationsAdapter extends RecyclerView.Adapter
{
    public Context context;

    /**
     * Refers back to this adapter so that the delete dialog's nested listeners can call
     * notifyDataSetChanged.
     */
    CreationsAdapter adapter;

    ArrayList<String> items = new ArrayList<String>();

    SparseBooleanArray selectedItems;

    /**
     * Every row and the item count come from this list, and rows index into it by adapter
     * position.
     */
    ArrayList<String> paths;



    OnItemActionListener actionListener;

    public CreationsAdapter(Context context, OnItemActionListener listener, ArrayList<String> paths)
    {
        this.context = context;
        this.actionListener = listener;
        this.paths = paths;
        adapter = this;

        selectedItems = new SparseBooleanArray(items.size());
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnail, shareButton, deleteButton;
        TextView sizeText,nameText;
        String fileName;

        public CreationViewHolder(View itemView)
        {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            sizeText = (TextView) itemView.findViewById(R.id.img_size);
            nameText = (TextView) itemView.findViewById(R.id.img_name);
        }
    }

    @Override
    public int getItemCount()
    {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        return buildViewHolder(viewGroup, position);
    }

    /**
     * Removes the MediaStore rows whose _data column equals the file's canonical path, and uses
     * the absolute path if canonicalisation throws. Only when that removes nothing and the
     * absolute path differs does it retry with the absolute path and then broadcast a media-scan
     * request for the files URI.
     */
    public void deleteFromMediaStore(ContentResolver resolver, File file) {
        String absolutePath;
        try {
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            absolutePath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        if (resolver.delete(uri, "_data=?", new String[] {absolutePath}) == 0 && !file.getAbsolutePath().equals(absolutePath)) {
            resolver.delete(uri, "_data=?", new String[] {file.getAbsolutePath()});

            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        bindItem((CreationViewHolder) holder, position);



    }

    /**
     * The listeners capture the position at bind time. This stays correct because a delete calls
     * notifyDataSetChanged, which rebinds every row with fresh positions.
     */
    public void bindItem(CreationViewHolder holder, final int position)
    {
        holder.thumbnail.setImageURI(Uri.parse(paths.get(position)));
        holder.thumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionListener.onItemClick(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionListener.onShareClick(position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Sure to Delete ?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                try {
                                    // If the file is already gone, its path stays in the list and
                                    // only the dialog closes.
                                    if (new File(paths.get(position)).exists()) {
                                        deleteFromMediaStore(context.getContentResolver(), new File(paths.get(position)));
                                        Toast.makeText(context, "Image deleted", Toast.LENGTH_SHORT).show();
                                        paths.remove(position );
                                        adapter.notifyDataSetChanged();
                                    }
                                }catch(Exception ex){
                                    ex.printStackTrace();

                                }
                                dialog.dismiss();
                            }
                        });


                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create();
                builder.show();



            }
        });


            // A file named a.png, for example, shows as the folder name, a space, then a.png.
            holder.fileName = AppInfo.saveFolder +" "+new File(paths.get(position)).getName();


        holder.nameText.setText(holder.fileName);
        // Integer division truncates, so 1500 bytes shows as 1 KB and a file under 1024 bytes
        // shows as 0 KB.
        holder.sizeText.setText(new File(paths.get(position)).length() / 1024 + " KB");

    }

    /**
     * Inflates the row without attaching it to the parent, because RecyclerView adds the row
     * itself; the view type argument is not used.
     */
    public CreationViewHolder buildViewHolder(ViewGroup parent, int type)
    {
        return new CreationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false));
    }



    /**
     * Receives adapter positions for thumbnail and share taps; deletion is handled inside the
     * adapter.
     */
    public interface OnItemActionListener
    {
        void onItemClick(int pos);

        void onShareClick(int pos);


    }
}
