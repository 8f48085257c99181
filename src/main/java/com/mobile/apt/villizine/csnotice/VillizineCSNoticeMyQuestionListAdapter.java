/*
 * Binds a user's customer-service questions to list rows, one card per VillizineCSNoticeInfo.
 * getView inflates the card layout only when no recycled view is offered, caches its child views
 * in a ViewHolder stored as the view's tag, and then fills the answer status, question kind, date,
 * contents and asker details from the row item. The adapter and its ArrayAdapter superclass hold
 * the same list, so setItem and removeItem change what getItem and getCount report. Neither call
 * notifies the adapter, so the caller must trigger the refresh. Most child views are null-checked
 * before use, so the card layout may leave them out.
 */
package com.mobile.apt.villizine.csnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineCSNoticeMyQuestionListAdapter extends ArrayAdapter<VillizineCSNoticeInfo> {
    private Context m_context = null;
    private LayoutInflater m_Inflater = null;
    /**
     * Same list instance handed to the superclass; getView reads rows from it directly rather than
     * through getItem.
     */
    private ArrayList<VillizineCSNoticeInfo> m_arrRowitems = null;

    private ImageLoader m_ImageLoader = null;
    private DisplayImageOptions m_DisplayOptions = null;


    /**
     * Caches the card's child views so findViewById runs only when a new card is inflated, not on
     * every bind of a recycled one.
     */
    private static class ViewHolder {
        TextView txtvAnswerStatus; //답변상태

        TextView txtQuestionKind; //문의종류
        TextView txtQuestionDate;  //문의 시간
        TextView txtQuestionContents; //문의 내용
        LinearLayout lyQuestionUserInfo; //문의자 정보
        TextView txtvQuestionUserId; //문의자ID
        TextView txtvQuestionUserNickName; //문의자 별명
        TextView txtvQuestionAptCode; //문의자 아파트 코드
        TextView txtvQuestionAptName; //문의자 아파트명
    }

    public VillizineCSNoticeMyQuestionListAdapter(Context context, int layoutResourceId, ArrayList<VillizineCSNoticeInfo> arrItems) {
        super(context, layoutResourceId, arrItems);
        this.m_context = context;
        this.m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = arrItems;

        this.m_ImageLoader = ImageLoader.getInstance();
        // Display options come from the application object, so the context's application must be a
        // GlobalApplication or this cast throws ClassCastException.
        this.m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions();
    }

    @Override
    public VillizineCSNoticeInfo getItem(int nPosition) {
        return super.getItem(nPosition);
    }

    /**
     * Replaces the row in place; nPosition must lie between 0 and size minus 1 or the list throws
     * IndexOutOfBoundsException.
     */
    public void setItem(int nPosition, VillizineCSNoticeInfo rowItem) {
        m_arrRowitems.set(nPosition, rowItem);
    }

    /**
     * Removes by index and shifts later rows up by one; the int overload of remove is chosen, so
     * this never removes by object equality.
     */
    public void removeItem(int nPosition) {
        m_arrRowitems.remove(nPosition);
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        VillizineCSNoticeInfo rowItem = m_arrRowitems.get(nPosition);

        // A null entry in the list yields no row view at all.
        if (rowItem == null) {
            return null;
        }

        if (convertView == null) {
            // Inflating with a null root drops the layout_ attributes on the card's root, and the
            // list view supplies default layout params instead.
            convertView = m_Inflater.inflate(R.layout.villizine_csnotice_my_question_listitem_card, null);

            viewHolder = new ViewHolder();

            viewHolder.txtvAnswerStatus = (TextView) convertView.findViewById(R.id.txtv_answer_status);

            viewHolder.txtQuestionKind = (TextView) convertView.findViewById(R.id.txtv_question_kind);
            viewHolder.txtQuestionDate = (TextView) convertView.findViewById(R.id.txtv_question_date);
            viewHolder.txtQuestionContents = (TextView) convertView.findViewById(R.id.txtv_question_contents);
            viewHolder.lyQuestionUserInfo = (LinearLayout) convertView.findViewById(R.id.ly_question_userinfo);
            viewHolder.txtvQuestionUserId = (TextView) convertView.findViewById(R.id.txtv_question_userid);
            viewHolder.txtvQuestionUserNickName = (TextView) convertView.findViewById(R.id.txtv_question_usernickname);
            viewHolder.txtvQuestionAptCode = (TextView) convertView.findViewById(R.id.txtv_question_aptcode);
            viewHolder.txtvQuestionAptName = (TextView) convertView.findViewById(R.id.txtv_question_aptname);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder.txtvAnswerStatus != null) {
            int nAnswerStatus = rowItem.getAnswerStatus();

            // The status code maps to a display label; a null or empty label leaves both the
            // status text and its colour untouched.
            String strCodeName = AnswerStatus.getComment(nAnswerStatus);
            if (strCodeName != null && !strCodeName.contentEquals("")) {
                viewHolder.txtvAnswerStatus.setText(strCodeName);

                int nnColorResId = VillizineCSNoticeInfo.getAnswerStatusColor(nAnswerStatus);
                // Only a positive resource id is applied, so a result of 0 keeps the view's
                // current text colour.
                if (nnColorResId > 0) {
                    int nColor = m_context.getResources().getColor(nnColorResId);
                    viewHolder.txtvAnswerStatus.setTextColor(nColor);
                }
            }
        }

        if (viewHolder.txtQuestionKind != null) {
            String strKindComment = QuestionKind.getComment(rowItem.getQuestionKind());
            if (strKindComment != null && !strKindComment.contentEquals("")) {
                // The kind label is wrapped in brackets, so a label L is shown as [L].
                viewHolder.txtQuestionKind.setText("[" + strKindComment + "]");
            }
        }

        if (viewHolder.txtQuestionDate != null) {
            String strDate = rowItem.getQuestionDate();

            if ((strDate != null) && !strDate.contentEquals("")) {
                // Converts the stored 14-digit yyyyMMddHHmmss stamp into yyyy.MM.dd HH:mm,
                // dropping the seconds; what happens on malformed input is up to DateUtility.
                strDate = DateUtility.formattedDate(strDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                viewHolder.txtQuestionDate.setText(strDate);
            }
        }


        if (viewHolder.txtQuestionContents != null) {
            String strContents = rowItem.getContents();
            // Contents are always set, with null shown as empty text, so a recycled card never
            // keeps a previous question's text.
            if (strContents == null) {
                strContents = "";
            }

            viewHolder.txtQuestionContents.setText(strContents);
        }



        String strQuestionUserId = rowItem.getQuestionUserId();

        // The whole asker block is shown only when the row carries a non-empty user id; otherwise
        // it is hidden as one unit.
        if ((strQuestionUserId != null) && !strQuestionUserId.contentEquals("")) {

            if (viewHolder.lyQuestionUserInfo != null) {
                viewHolder.lyQuestionUserInfo.setVisibility(View.VISIBLE);
            }

            String strQuestionUserNickName = rowItem.getQuestionUserNickName();
            // An empty or missing nickname clears the recycled row's nickname.
            if (viewHolder.txtvQuestionUserNickName != null) {
                if (strQuestionUserNickName == null) {
                    strQuestionUserNickName = "";
                }
                viewHolder.txtvQuestionUserNickName.setText(strQuestionUserNickName);
            }

            if (viewHolder.txtvQuestionUserId != null) {
                viewHolder.txtvQuestionUserId.setText(strQuestionUserId);
            }

            String strQuestionAptName = rowItem.getAptName();
            if (viewHolder.txtvQuestionAptName != null) {
                if (strQuestionAptName != null && !strQuestionAptName.contentEquals("")) {
                    viewHolder.txtvQuestionAptName.setText(strQuestionAptName);
                    viewHolder.txtvQuestionAptName.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.txtvQuestionAptName.setVisibility(View.GONE);
                }
            }

            // Example: code A1 with name N shows N followed by " | A1", while code A1 with an
            // empty name hides both the name and the code views.
            String strQuestionAptCode = rowItem.getAptCode();
            if (viewHolder.txtvQuestionAptCode != null) { // 아파트명이 있을 경우만 보여준다.
                if (viewHolder.txtvQuestionAptCode != null && strQuestionAptCode != null && !strQuestionAptCode.contentEquals("") && strQuestionAptName != null && !strQuestionAptName.contentEquals("")) {
                    viewHolder.txtvQuestionAptCode.setText(" | " + strQuestionAptCode);
                    viewHolder.txtvQuestionAptCode.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.txtvQuestionAptCode.setVisibility(View.GONE);
                }
            }
        }
        else {
            viewHolder.lyQuestionUserInfo.setVisibility(View.GONE);
        }

        return convertView;
    }
}
