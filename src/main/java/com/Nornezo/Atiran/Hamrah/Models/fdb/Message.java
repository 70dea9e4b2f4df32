package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.R;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import ir.atitec.everythingmanager.adapter.listview.MyAdapter;
import ir.atitec.everythingmanager.manager.FontManager;

import java.io.Serializable;

/**
 * A message of the visitor (Get/VisitorMessages), stored by Message_Table under the server's Id.
 * CreateDate is a Jalali date "y/m/d" and CreateTime "HH:mm:ss".
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class Message extends BaseModel implements Serializable {
    public int Id;
    public int Status;
    public int VisitorId;
    public boolean isImportant;
    public String Description;
    public String CreateDate;
    public String Title;
    public boolean isRead;
    public String CreateTime;
    public String ReadDate;

    public Message() {
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * Row of message_item_layout in MessagesActivity: title, text, date and time of one message.
     * An important message has a red title, and an unread one a bold title.
     */
    public static class MessageHolder implements MyAdapter.Holder<Message> {
        private final TextView title;
        private final TextView description;
        private final TextView date;
        private final TextView time;

        public MessageHolder(View row) {
            FontManager.instance().setTypefaceImmediate(row);
            title = row.findViewById(R.id.title);
            description = row.findViewById(R.id.description);
            date = row.findViewById(R.id.date);
            time = row.findViewById(R.id.time);
        }

        @Override
        public void fill(Message item) {
            title.setText(item.Title);
            description.setText(item.Description);
            date.setText(item.CreateDate);
            time.setText(item.CreateTime);
            title.setTextColor(item.isImportant ? Color.parseColor("#D32F2F") : Color.parseColor("#212121"));
            title.setTypeface(FontManager.instance().getTypeface(), item.isRead ? Typeface.NORMAL : Typeface.BOLD);
        }
    }
}
