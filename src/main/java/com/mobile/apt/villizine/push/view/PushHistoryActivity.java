/*
 * Lists the pushes kept in the local Room database and routes a tapped push to its screen. onInit
 * uses the views that onRegisterHandler found, then observes every row through the DAO. Each
 * change replaces the adapter's items and switches between the list and the empty view. A tap
 * queues a mark-as-read write on DbExecutors.IO and builds the target screen from the push's code
 * and info through NavigationIntentFactory.
 */
package com.mobile.apt.villizine.push.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.navigation.NavigationIntentFactory;
import com.mobile.apt.villizine.push.DAO.PushHistoryDao;
import com.mobile.apt.villizine.push.Database.AppDatabase;
import com.mobile.apt.villizine.push.Entity.PushHistory;
import com.mobile.apt.villizine.push.Executor.DbExecutors;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.NumberUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 받은 푸시 내역 (최근 7일, 기기 로컬 DB). 항목을 누르면 읽음 처리 후 푸시가 가리키는 화면으로 이동한다.
 */
public class PushHistoryActivity extends BaseAppCompatActivity {

    private RecyclerView m_recyclerviewPushHistory;
    private LinearLayout m_lyEmpty;
    private PushHistoryAdapter m_adapter;
    /**
     * Kept so that clicks can queue markAsRead without looking up the database again.
     */
    private PushHistoryDao m_dao;

    /**
     * Only the header's left button uses this listener, and it closes the screen.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                finish();
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_recyclerviewPushHistory = findViewById(R.id.recyclerview_push_history);
        m_lyEmpty = findViewById(R.id.ly_push_history_empty);
        ((ImageView) findViewById(R.id.imgv_push_history_empty)).setImageResource(R.drawable.empty_push);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if (layout == null)
            return;

        // The back button's height is 28dp converted to pixels; a negative result skips both the
        // button setup and the title setup.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0)
            return;

        layout.setLeftButtonDefaultSetting(false);

        Button btnPre = (Button) layout.findViewById(R.id.btn_left);
        if (btnPre != null) {
            btnPre.setText("이전");
            btnPre.setPadding(4, 0, 0, 0);
            // Alpha 00 makes the background fully transparent, so only the text shows.
            btnPre.setBackgroundColor(Color.parseColor("#00000000"));
            btnPre.setTextColor(Color.parseColor("#666666"));
            btnPre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnPre.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnPre.setOnClickListener(m_onClickListener);
            btnPre.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams laybtnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            laybtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnPre.setLayoutParams(laybtnParam);
        }

        layout.setCustomTitle(true);
        layout.setCustomTitleText("알림 내역");
    }

    @Override
    protected void onInit() {
        m_adapter = new PushHistoryAdapter();
        m_recyclerviewPushHistory.setLayoutManager(new LinearLayoutManager(m_context));
        m_recyclerviewPushHistory.addItemDecoration(new DividerHeight(this, 20));
        m_recyclerviewPushHistory.setAdapter(m_adapter);

        m_dao = AppDatabase.getInstance(getApplicationContext()).pushHistoryDao();
        // Observed with this activity as lifecycle owner, so updates arrive on the main thread and
        // stop when the activity is destroyed; the first delivery carries the current rows.
        m_dao.observeAll().observe(this, new Observer<List<PushHistory>>() {
            @Override
            public void onChanged(List<PushHistory> listPushHistory) {
                m_adapter.setItems(listPushHistory);
                // A null or empty list shows the empty view and hides the list; one or more rows
                // do the reverse.
                boolean bEmpty = listPushHistory == null || listPushHistory.size() == 0;
                m_lyEmpty.setVisibility(bEmpty ? View.VISIBLE : View.GONE);
                m_recyclerviewPushHistory.setVisibility(bEmpty ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_push_history;
    }

    private void onPushHistoryClick(final PushHistory item) {
        // Already-read items skip the write. Otherwise the id is copied to a final local for the
        // lambda and the update runs off the UI thread. The title loses its bold style only after
        // the observer delivers the updated row, not at once.
        if (!item.isRead) {
            final long lId = item.lId;
            DbExecutors.IO.execute(() -> m_dao.markAsRead(lId));
        }

        // Navigation does not wait for the read write. When no intent can be built from the code
        // and info, the tap only marks the item read.
        NavigationIntentFactory.PushResult result = NavigationIntentFactory.fromPush(m_context, item.strCode, item.strInfo);
        if (result == null || result.intent == null)
            return;

        Intent intent = result.intent;
        startActivity(intent);
    }

    /**
     * Keeps its own copy of the rows, so the screen changes only when setItems runs again.
     */
    private class PushHistoryAdapter extends RecyclerView.Adapter<PushHistoryAdapter.ViewHolder> {

        private final List<PushHistory> m_listItem = new ArrayList<>();
        /**
         * Uses fixed Korean-locale digits and the device time zone; for example, 14:05 on 7 May
         * 2023 shows as 2023.05.07 14:05.
         */
        private final SimpleDateFormat m_dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA);

        void setItems(List<PushHistory> listItem) {
            // Clears first, then copies, so a null list empties the screen; notifyDataSetChanged
            // redraws every row.
            m_listItem.clear();
            if (listItem != null) {
                m_listItem.addAll(listItem);
            }
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtvTitle, txtvBody, txtvDate;

            ViewHolder(View itemView) {
                super(itemView);
                txtvTitle = itemView.findViewById(R.id.txtv_push_title);
                txtvBody = itemView.findViewById(R.id.txtv_push_body);
                txtvDate = itemView.findViewById(R.id.txtv_push_date);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final PushHistory item = m_listItem.get(position);

            holder.txtvTitle.setText(item.strTitle);
            holder.txtvBody.setText(item.strBody);
            // lReceivedAt is epoch milliseconds and is wrapped in a Date for formatting.
            holder.txtvDate.setText(m_dateFormat.format(new Date(item.lReceivedAt)));
            // 읽지 않은 알림은 굵게
            holder.txtvTitle.setTypeface(Typeface.SANS_SERIF, item.isRead ? Typeface.NORMAL : Typeface.BOLD);

            // Set on every bind because a recycled row would otherwise open the item it showed
            // before.
            holder.itemView.setOnClickListener(v -> onPushHistoryClick(item));
        }

        @Override
        public int getItemCount() {
            return m_listItem.size();
        }
    }
}
