/*
 * Binds a list of resident row items into a RecyclerView, one inflated card per item.
 * onBindViewHolder reads the row at the given position and compares its user id with the logged-in
 * user's id from the application object. A match shows the full name with the "me" marker; any
 * other row shows a name masked by maskingName. Binding also toggles the household-head label,
 * loads the profile photo with Glide or falls back to a bordered placeholder through Universal
 * Image Loader, and shows the first eight date characters as " yyyy/MM/dd" (e.g. "12345678"
 * becomes " 1234/56/78"). A date shorter than eight characters makes substring throw.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineResidentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list kept by reference from the constructor; positions index straight into it, and
     * getItemCount reads its size on each call.
     */
    private ArrayList<VillizineResidentInfoRowItem> m_arrRowitems = null;
    private LayoutInflater m_Inflater;
    private Context m_context;
    private Activity activity;

    // 생성자에서 데이터 리스트 객체를 전달받음.
    public VillizineResidentInfoAdapter(Context context, ArrayList<VillizineResidentInfoRowItem> rowItem)
    {
        m_context = context;
        m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = rowItem;
    }

    // 아이템 뷰를 저장하는 뷰홀더 클래스.
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtResidentInfoName;
        TextView txtResidentInfoNickName;
        TextView txtResidentInfoPhoneNum;
        TextView txtResidentInfoRepresent;
        CircleImageView imgvProfileImage;
        TextView txtResidentInfoMe;
        TextView txtResidentInfoDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // 뷰 객체에 대한 참조.
            txtResidentInfoName = (TextView) itemView.findViewById(R.id.txt_residentinfoname);
            txtResidentInfoNickName = (TextView) itemView.findViewById(R.id.txt_residentinfonickname);
            txtResidentInfoPhoneNum = (TextView) itemView.findViewById(R.id.txt_residentinfophone);
            txtResidentInfoRepresent = (TextView) itemView.findViewById(R.id.txt_residentinforepresent);
            imgvProfileImage = (CircleImageView) itemView.findViewById(R.id.imgv_profile);
            txtResidentInfoMe = (TextView) itemView.findViewById(R.id.txt_residentinfome);
            txtResidentInfoDate = (TextView) itemView.findViewById(R.id.txt_residentinfodate);
        }
    }

    // onCreateViewHolder() - 아이템 뷰를 위한 뷰홀더 객체 생성하여 반환.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the item layout's root layout params be resolved.
        View view = inflater.inflate(R.layout.villizine_residentinfo_item, parent, false);
        VillizineResidentInfoAdapter.ViewHolder vh = new VillizineResidentInfoAdapter.ViewHolder(view);

        return vh;
    }

    // onBindViewHolder() - position에 해당하는 데이터를 뷰홀더의 아이템뷰에 표시.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final String strREsidentInfoName = m_arrRowitems.get(position).getResidentInfoName();
        String strFinalName;

        // 프로필 정보. 본인이 아니면 이름을 마스킹함.
        final GlobalApplication globApplication = (GlobalApplication) m_context.getApplicationContext();
        final VillizineUserInfo villizineuserinfo = globApplication.getLoginUserInfo();
        // A missing login info or id becomes "", so the login side is never null here; an empty
        // login id then matches a row whose user id is also empty, such as one built with the
        // two-argument row constructor.
        String strLoginUserId = (villizineuserinfo != null && villizineuserinfo.strUserId != null) ? villizineuserinfo.strUserId : "";
        if(strLoginUserId.contentEquals(m_arrRowitems.get(position).getResidentInfoUserId()))
        {
            strFinalName = strREsidentInfoName;
            ((ViewHolder)holder).txtResidentInfoName.setText(strFinalName);
            ((ViewHolder)holder).txtResidentInfoMe.setVisibility(View.VISIBLE);
        }
        else
        {
            // Masked form, e.g. "ABCDE" becomes "A***E"; the else branch also hides the "me"
            // marker a recycled holder may still show from an earlier row.
            strFinalName = maskingName(strREsidentInfoName);
            ((ViewHolder)holder).txtResidentInfoName.setText(strFinalName);
            ((ViewHolder)holder).txtResidentInfoMe.setVisibility(View.GONE);
        }
        ((ViewHolder)holder).txtResidentInfoNickName.setText(m_arrRowitems.get(position).getResidentInfoNameNickName());
        ((ViewHolder)holder).txtResidentInfoPhoneNum.setText(m_arrRowitems.get(position).getResidentInfoPhoneNumber());
        // Only the exact string "1" shows the household-head label; every other value hides it,
        // which also resets a recycled holder.
        if(m_arrRowitems.get(position).getResidentInfoRepresent().contentEquals("1"))
        {
            ((ViewHolder)holder).txtResidentInfoRepresent.setVisibility(View.VISIBLE);
            ((ViewHolder)holder).txtResidentInfoRepresent.setText("세대주");
        }
        else
        {
            ((ViewHolder)holder).txtResidentInfoRepresent.setVisibility(View.GONE);
        }

        // 프로필 사진
        String strProfile = m_arrRowitems.get(position).getResidentInfoProfile();
        // A null or empty profile path takes the placeholder branch; otherwise the stored path is
        // joined to the application's image root to form the URL Glide loads.
        if(m_arrRowitems.get(position).getResidentInfoProfile() != null && !m_arrRowitems.get(position).getResidentInfoProfile().contentEquals(""))
        {
            strProfile = StringUtility.getFullImageURL(globApplication.getIMG_ROOT(), strProfile);
            Glide.with(m_context).load(strProfile).into(((ViewHolder)holder).imgvProfileImage);
        }
        else
        {
            // Clearing cancels any Glide request still attached to this recycled view, so a
            // finished earlier load cannot replace the placeholder set below.
            Glide.with(m_context).clear(((ViewHolder)holder).imgvProfileImage);
            ((ViewHolder)holder).imgvProfileImage.setBorderColor(Color.parseColor("#" + "4AAEB2"));
            ((ViewHolder)holder).imgvProfileImage.setBorderWidth(2);
            ((ViewHolder)holder).imgvProfileImage.setBorderOverlay(true);
            int nID = R.drawable.img_empty_userprofile;
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(nID)
                    .showImageForEmptyUri(nID)
                    .showImageOnFail(nID)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .build();
            // With an empty URI the loader uses the showImageForEmptyUri drawable, so the view
            // ends up showing the empty-profile image configured above.
            ImageLoader.getInstance().displayImage("", ((ViewHolder)holder).imgvProfileImage, options, null);
        }

        // 날짜 정보.
        String strDate = " " + m_arrRowitems.get(position).getResidentInfoDate().substring(0, 4) + "/" + m_arrRowitems.get(position).getResidentInfoDate().substring(4, 6) + "/" + m_arrRowitems.get(position).getResidentInfoDate().substring(6, 8);
        ((ViewHolder)holder).txtResidentInfoDate.setText(strDate);
    }

    // getItemCount() - 전체 데이터 개수 리턴.
    @Override
    public int getItemCount() {
        return m_arrRowitems.size();
    }

    /**
     * Keeps the first and last characters and replaces each character between them with "*", so
     * "ABCD" gives "A**D". Names of length one or two fall to the else branch and become the first
     * character plus one "*", e.g. "AB" and "A" both give "A*". An empty string makes substring(0,
     * 1) throw, so callers need at least one character.
     */
    private String maskingName(String strName)
    {
        String strMaskingName = "";
        String strFront = strName.substring(0, 1);
        if(strName.length() > 2)
        {
            String strMiddle = strName.substring(1, strName.length() - 1);
            String strEnd = strName.substring(strName.length() - 1, strName.length());
            String strMasking = "";
            for(int nIndex = 0; nIndex < strMiddle.length(); nIndex++)
            {
                strMasking += "*";
            }
            strMaskingName = strFront + strMasking + strEnd;
        }
        else
        {
            strMaskingName = strFront + "*";
        }
        return strMaskingName;
    }
}
