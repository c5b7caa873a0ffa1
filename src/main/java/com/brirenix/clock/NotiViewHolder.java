/*
 * Caches the three child views of one notification row. Each view is found with findViewById on
 * its first request and reused afterwards, so recycled rows skip repeated lookups.
 */
package com.brirenix.clock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.R;

class NotiViewHolder {

    final NotiListAdapter adapter;
    private View view = null;
    private ImageView icon = null;
    private TextView title = null;
    private TextView text = null;

    public NotiViewHolder(NotiListAdapter notiListAdapter, View view) {
        adapter = notiListAdapter;
        this.view = view;
    }

    public ImageView getIcon() {
        if (icon == null) {
            icon = (ImageView) view.findViewById(R.id.noti_icon);
        }
        return icon;
    }

    public TextView getTitle() {
        if (title == null) {
            title = (TextView) view.findViewById(R.id.noti_title);
        }
        return title;
    }

    public TextView getText() {
        if (text == null) {
            text = (TextView) view.findViewById(R.id.noti_text);
        }
        return text;
    }
}
