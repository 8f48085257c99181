/*
 * Shows a dialog that lists albums in a RecyclerView, one row per name, with the name and its
 * count. The list gives the names and their order, and the map gives the count for each name.
 * onCreate inflates the layout and attaches an adapter that shares both collections. A tap on a
 * row calls the listener with the dialog and that name. The dialog does not dismiss itself on a
 * tap; the listener is handed the dialog instead.
 */
package com.mobile.apt.villizine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.Map;

public class AlbumDialog extends AlertDialog {
    private Context m_context;
    private OnAlbumClickListener m_onAlbumClickListener;
    private Map<String, Integer> m_map;
    private ArrayList<String> m_arr;
    private RecyclerView m_rv;

    /**
     * Stores the references only; no views exist until onCreate runs, so the collections may still
     * be filled up to that point.
     */
    protected AlbumDialog(Context context, int themeResId, Map<String, Integer> map, ArrayList<String> arr, OnAlbumClickListener onAlbumClickListener) {
        super(context, themeResId);
        m_context           = context;
        m_onAlbumClickListener = onAlbumClickListener;
        m_map = map;
        m_arr = arr;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_album_dialog);

        m_rv = findViewById(R.id.rv_album);
        m_rv.setLayoutManager(new LinearLayoutManager(m_context));
        m_rv.setAdapter(new Adapter(this, m_map, m_arr));
    }


    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumDialog dialog, String strAlbumName);
    }
    /**
     * Non-static inner class, so rows read the enclosing dialog's m_onAlbumClickListener directly
     * instead of taking it through the constructor.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private AlbumDialog dialog;
        private Map<String, Integer> m_map;
        private ArrayList<String> m_arr;

        public Adapter(AlbumDialog dialog, Map<String, Integer> m_map , ArrayList<String> m_arr) {
            this.dialog = dialog;
            this.m_map = m_map;
            this.m_arr = m_arr;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView m_txtvName;
            private TextView m_txtvCount;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                m_txtvName = itemView.findViewById(R.id.txtv_album_name);
                m_txtvCount = itemView.findViewById(R.id.txtv_album_count);
            }

            public void bind(AlbumDialog dialog, OnAlbumClickListener onAlbumClickListener, String strAlbumName) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAlbumClickListener.onAlbumClick(dialog, strAlbumName);
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.m_txtvName.setText(m_arr.get(position));
            // Every name in m_arr must be a key of m_map: a missing key yields null here, and
            // toString then throws.
            holder.m_txtvCount.setText(m_map.get(m_arr.get(position)).toString());
            holder.bind(dialog, m_onAlbumClickListener, m_arr.get(position));
        }

        @Override
        public int getItemCount() {
            // Row count comes from the list alone, so map keys that are absent from the list are
            // never shown.
            return m_arr.size();
        }
    }
}
