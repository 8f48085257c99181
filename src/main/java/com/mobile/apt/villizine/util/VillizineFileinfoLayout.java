/*
 * Builds one file row by inflating a given layout resource into itself and filling it from a
 * VillizineFileinfoRowItem: the name, a size formatted as KB or MB, and show, delete and download
 * click targets. All three targets share one click listener and carry the file name and path as
 * view tags keyed by string resource ids, so the listener can read which file was clicked. The
 * constructor stops early in edit mode or with a null item, and init stops with a negative
 * resource id, leaving an empty layout. Each child view is optional, and ids absent from the
 * inflated layout are skipped.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.text.DecimalFormat;

public class VillizineFileinfoLayout extends LinearLayout {

    private int m_nResourceId;
    private Context m_context;
    private View.OnClickListener m_onClickListener = null;
    private TextView m_txtvFileName = null;
    private TextView m_txtvFileSize = null;
    private VillizineFileinfoRowItem m_fileinfoRowItem = null;

    /**
     * When the constructor returns early the fields keep their defaults, so getFileinfoRowItem
     * then returns null.
     */
    public VillizineFileinfoLayout(Context context, int nResId, VillizineFileinfoRowItem fileinfoRowItem, View.OnClickListener onClickListener) {
        super(context);
        if (isInEditMode())
            return;

        if (fileinfoRowItem == null)
            return;

        m_context = context;
        m_nResourceId = nResId;
        m_fileinfoRowItem = fileinfoRowItem;
        m_onClickListener = onClickListener;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null)
            return;

        if (m_nResourceId < 0)
            return;

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below search them.
        inflater.inflate(m_nResourceId, this, true);

        // add filenames...
        TextView textv = (TextView) findViewById(R.id.txtv_file_name);
        if (textv != null) {
            String strFileName = m_fileinfoRowItem.getFileName();
            if (strFileName != null)
                textv.setText(strFileName);
        }

        // calc filesize...
        textv = (TextView) findViewById(R.id.txtv_file_size);
        if (textv != null) {
            // Show the size in KB, or in MB from 1024 KB on
            float nSize;
            try {
                // A decimal comma is turned into a point before parsing, so both "512,5" and
                // "512.5" give 512.5. Text that cannot be parsed shows as 0.0 KB.
                nSize = Float.parseFloat(m_fileinfoRowItem.getFileSize().replace(',', '.'));
            } catch (NumberFormatException e) {
                nSize = 0f;
            }
            float nMB = nSize / 1024;
            if (nMB < 1f) {
                textv.setText(Float.toString(nSize) + " KB ");
            } else {
                // "#.#" keeps at most one decimal and drops a trailing zero. For example 2048 KB
                // gives nMB 2.0 and shows "2 MB ", while 1536 KB shows "1.5 MB ".
                DecimalFormat df = new DecimalFormat("#.#");

                textv.setText(df.format(nMB) + " MB ");
            }
        }

        // File Show button click
        LinearLayout linlay = (LinearLayout) findViewById(R.id.ly_file_show);
        if (linlay != null) {
            String uploadedFilePath = m_fileinfoRowItem.getUploadedFilePath();
            // The path tag is set only for a non-empty uploaded path; otherwise the listener finds
            // no tag on this view.
            if ((uploadedFilePath != null) && !uploadedFilePath.contentEquals(""))
                linlay.setTag(R.string.msg_tag_filepath, uploadedFilePath);
            linlay.setOnClickListener(m_onClickListener);
        }

        // File remove button click
        ImageButton btn = (ImageButton) findViewById(R.id.btn_delete_file);
        if (btn != null) {
            String strFileName = m_fileinfoRowItem.getFileName();
            String uploadedFilePath = m_fileinfoRowItem.getUploadedFilePath();
            // Both the name and the path tags depend only on the path being non-empty, so a row
            // without an uploaded path has no name tag either.
            if ((uploadedFilePath != null) && !uploadedFilePath.contentEquals("")) {
                btn.setTag(R.string.msg_tag_filename, strFileName);
                btn.setTag(R.string.msg_tag_filepath, uploadedFilePath);
            }
            btn.setOnClickListener(m_onClickListener);
        }

        // File Down button click
        linlay = (LinearLayout) findViewById(R.id.ly_file_down);
        if (linlay != null) {
            String strFileName = m_fileinfoRowItem.getFileName();
            String uploadedFilePath = m_fileinfoRowItem.getUploadedFilePath();
            if ((uploadedFilePath != null) && !uploadedFilePath.contentEquals("")) {
                linlay.setTag(R.string.msg_tag_filename, strFileName);
                linlay.setTag(R.string.msg_tag_filepath, uploadedFilePath);
            }
            linlay.setOnClickListener(m_onClickListener);
        }
    }

    public VillizineFileinfoRowItem getFileinfoRowItem() {
        return m_fileinfoRowItem;
    }
}
