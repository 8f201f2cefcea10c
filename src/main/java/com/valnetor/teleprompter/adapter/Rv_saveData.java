/*
 * Lists saved scripts in a RecyclerView, with each row showing a title and a time.
 * onBindViewHolder fills a row and stamps its position as a tag on its edit icon, delete icon and
 * body. The holder's shared click handler reads that tag back and looks up the matching SaveModel
 * in arrData, the list passed in by the caller. Edit and delete taps go to the OnClickSaveEvent
 * callback. A tap on the row body opens ViewTextScrollingActivity with the script and all of its
 * display settings as extras.
 */
package com.valnetor.teleprompter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.SaveModel;
import com.valnetor.teleprompter.activity.ViewTextScrollingActivity;
import com.valnetor.teleprompter.interfaceclass.OnClickSaveEvent;

import java.util.ArrayList;

public class Rv_saveData extends RecyclerView.Adapter<Rv_saveData.MySaveclass> {
    Context context;
    OnClickSaveEvent onClickSaveEvent;
    /**
     * Holds the caller's own list object, not a copy, so changes the caller makes show up once the
     * adapter is notified.
     */
    ArrayList<SaveModel> arrData;
    /**
     * Extra keys for the script text and title; the receiving activity has to read the same
     * strings.
     */
    String FILEDATA = "filedata", FILETITLE = "filetitle";

    public Rv_saveData(Context context, ArrayList<SaveModel> arrSaveData, OnClickSaveEvent onclick) {
        this.context = context;
        this.arrData = arrSaveData;
        // The onclick argument receives edit and delete clicks.
        this.onClickSaveEvent = onclick;
    }

    @NonNull
    @Override
    public MySaveclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_savedata, parent, false);
        return new MySaveclass(v);

    }

    @Override
    public void onBindViewHolder(@NonNull MySaveclass holder, int position) {
        holder.tv_file.setText(arrData.get(position).getTitle());
        holder.tv_time.setText(arrData.get(position).getDisplayTime());
        // Tags are reset on every bind, so a recycled holder resolves clicks to the row it
        // currently shows rather than the one it was built for.
        holder.iv_delete.setTag(position);
        holder.iv_edit.setTag(position);
        holder.rl_save.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * Listeners are attached once, in the constructor, and the holder itself handles all three
     * clickable views.
     */
    public class MySaveclass extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_edit, iv_delete;
        TextView tv_time, tv_file;
        RelativeLayout rl_save;

        public MySaveclass(@NonNull View itemView) {
            super(itemView);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_file = itemView.findViewById(R.id.tv_file);
            rl_save = itemView.findViewById(R.id.rl_save);

            iv_edit.setOnClickListener(this);
            iv_delete.setOnClickListener(this);
            rl_save.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The handler branches on the id of the clicked view, since one listener serves all
            // three views.
            if (v.getId() == R.id.iv_edit) {
                int item = (int) v.getTag();
                // Edit and delete call the same callback method, so the receiver tells them apart
                // by the id of v; the title comes from this row's TextView rather than from the
                // model.
                onClickSaveEvent.btnSavefileClick(v, tv_file.getText().toString(), arrData.get(item).getSaveText(), arrData.get(item).getId());
            } else if (v.getId() == R.id.iv_delete) {
                int item = (int) v.getTag();
                onClickSaveEvent.btnSavefileClick(v, tv_file.getText().toString(), arrData.get(item).getSaveText(), arrData.get(item).getId());
            } else if (v.getId() == R.id.rl_save) {
                int item = (int) v.getTag();
                // Each saved setting is passed under a fixed key, so the activity can show the
                // script exactly as it was stored, including the mirror flag.
                Intent intent = new Intent(context, ViewTextScrollingActivity.class);
                intent.putExtra(FILEDATA, arrData.get(item).getSaveText());
                intent.putExtra(FILETITLE, arrData.get(item).getTitle());
                intent.putExtra("savefileID", arrData.get(item).getId());
                intent.putExtra("checkSaveFile", 1);
                intent.putExtra("textSize", arrData.get(item).getTextSize());
                intent.putExtra("textColor", arrData.get(item).getTextColor());
                intent.putExtra("bgColor", arrData.get(item).getBgColor());
                intent.putExtra("scrollSpeed", arrData.get(item).getScrollSpeed());
                intent.putExtra("lineSpacing", arrData.get(item).getLineSpacing());
                intent.putExtra("textFont", arrData.get(item).getTextFont());
                intent.putExtra("mirror", arrData.get(item).getMirror());
                context.startActivity(intent);
            }
        }
    }
}
