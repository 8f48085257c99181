/*
 * Builds a row view for one attached file from layout_fileinfo. It shows the file's name and a
 * size label, and it attaches the caller's single click listener to both a show area and a
 * download area. The file path, and for download also the name, are stored as view tags under
 * R.string keys, so that one listener can read them from whichever view was clicked.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.text.DecimalFormat;

public class VillizineAttachFileLayout extends LinearLayout {
    private Context m_context;
    private View.OnClickListener m_onClickListener = null;
    private TextView m_txtvFileName = null;
    private TextView m_txtvFileSize = null;
    private VillizineAttachFileRowItem m_attachFileRowItem = null;

    public VillizineAttachFileLayout(Context context, VillizineAttachFileRowItem attachFileRowItem, View.OnClickListener onClickListener) {
        super(context);

        // In the layout editor, or when no item is given, nothing is inflated and the layout stays
        // empty; getFileinfoRowItem then returns null.
        if (isInEditMode()) {
            return;
        }

        if (attachFileRowItem == null) {
            return;
        }
        m_context = context;
        m_attachFileRowItem = attachFileRowItem;
        m_onClickListener = onClickListener;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.layout_fileinfo, this, true);

        TextView txtvFileName = (TextView) findViewById(R.id.txtv_file_name);
        if (txtvFileName != null) {
            String strFileName = m_attachFileRowItem.getFileName();
            if (strFileName != null) {
                txtvFileName.setText(strFileName);
            }
        }

        TextView txtvFileSize = (TextView) findViewById(R.id.txtv_file_size);
        if (txtvFileSize != null) {
            // The size string is parsed as KB; an empty or non-numeric value shows 0 and a null
            // value throws NullPointerException.
            float fizeSize;
            try {
                // Commas are read as decimal points, so "1,5" parses as 1.5.
                fizeSize = Float.parseFloat(m_attachFileRowItem.getFileSize().replace(',', '.'));
            } catch (NumberFormatException e) {
                fizeSize = 0f;
            }
            // Sizes under 1024 KB print through Float.toString, so 512 shows "512.0 KB ". From
            // 1024 up the value is shown in MB with at most one decimal, so 1536 shows "1.5 MB "
            // and 1024 shows "1 MB ".
            float fizeSizeMB = fizeSize / 1024;
            if(fizeSizeMB < 1) {
                txtvFileSize.setText(Float.toString(fizeSize) + " KB ");
            }else {
                DecimalFormat df = new DecimalFormat("#.#");
                txtvFileSize.setText(df.format(fizeSizeMB) + " MB ");
            }
        }

        LinearLayout lyFileShow = (LinearLayout) findViewById(R.id.ly_file_show);
        if (lyFileShow != null) {
            String strFilePath;
            strFilePath = m_attachFileRowItem.getFilePath();
            // The tag is set only for a non-empty path, but the listener is attached regardless,
            // so the listener may find no tag on the clicked view.
            if (!(strFilePath == null) && !strFilePath.contentEquals("")) {
                lyFileShow.setTag(R.string.msg_tag_filepath, strFilePath);
            }
            lyFileShow.setOnClickListener(m_onClickListener);
        }

        LinearLayout lyFileDown = (LinearLayout) findViewById(R.id.ly_file_down);
        if (lyFileDown != null) {
            String strFileName;
            String strFilePath;
            strFileName = m_attachFileRowItem.getFileName();
            strFilePath = m_attachFileRowItem.getFilePath();
            // The name tag is written only together with the path, so a file without a path
            // carries neither tag.
            if (!(strFilePath == null) && !strFilePath.contentEquals("")) {
                lyFileDown.setTag(R.string.msg_tag_filename, strFileName);
                lyFileDown.setTag(R.string.msg_tag_filepath, strFilePath);
            }
            lyFileDown.setOnClickListener(m_onClickListener);
        }
    }

    /**
     * Returns the item passed to the constructor, or null when construction returned early.
     */
    public VillizineAttachFileRowItem getFileinfoRowItem() {
        return m_attachFileRowItem;
    }

}
