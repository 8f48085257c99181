/*
 * Feeds an auto image slider with apartment-info slides built from VillizineAptInfoImageRowItem
 * objects. Each bind shows one of two rows in the inflated item: the office-phone row when the
 * item has an office number, or the apartment row with name and dong/ho text otherwise. Tapping
 * the phone row opens the dialer with the number stored in that row's tag, so the click handler
 * needs no access to the item list.
 */
package com.mobile.apt.villizine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class VillizineAptInfoImageRowItemAdapter extends SliderViewAdapter<VillizineAptInfoImageRowItemAdapter.SliderAdapterVH> {
    private Context m_context;
    /**
     * Replaced by the caller's list in the constructor, so items added to or removed from that
     * list change getCount.
     */
    private ArrayList<VillizineAptInfoImageRowItem> mAptInfoItems = new ArrayList<VillizineAptInfoImageRowItem>();
    private LayoutInflater              m_Inflater               = null;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplatOptions;

    /**
     * The application context must be a GlobalApplication, otherwise the cast throws
     * ClassCastException.
     */
    public VillizineAptInfoImageRowItemAdapter(Context context, ArrayList<VillizineAptInfoImageRowItem> AptInfoItems) {
        m_context = context;
        mAptInfoItems = AptInfoItems;
        m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_ImageLoader = ImageLoader.getInstance();

        GlobalApplication appGlobal = (GlobalApplication)context.getApplicationContext();
        m_DisplatOptions = appGlobal.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return mAptInfoItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Each slide inflates its own copy of the item layout, whose views SliderAdapterVH
        // resolves by id.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_aptinfo_image_item, null);
        SliderAdapterVH viewHolder = new SliderAdapterVH(inflate);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // position must lie between 0 and getCount() minus one; get throws
        // IndexOutOfBoundsException otherwise.
        final VillizineAptInfoImageRowItem item = mAptInfoItems.get(position);
        // Only ly_AptInfo is checked for presence; the other views in the layout are used without
        // null checks.
        if (viewHolder.ly_AptInfo != null)
        {
            String strAptName = item.getStrAptName();
            String strDong = item.getStrDong();
            String strHo = item.getStrHo();
            String strofficeNumber = item.getStrOfficeNumber();
            String strMessage = item.getStrMessage();

            //공인중개사 전화번호쪽
            if(strofficeNumber != null){
                viewHolder.ly_officeNumber.setVisibility(View.VISIBLE);
                viewHolder.txt_AptName.setText(strAptName);
                viewHolder.txt_officeNumber.setText(strofficeNumber);
                // Stores the number under a resource key so the click handler reads the number of
                // whatever item this row currently shows.
                viewHolder.ly_officeNumber.setTag(R.string.main_apt_officenumber, strofficeNumber);
                viewHolder.ly_AptInfo.setVisibility(View.GONE);
            }else if (strofficeNumber == null) {
                viewHolder.ly_AptInfo.setVisibility(View.VISIBLE);
                viewHolder.txt_AptInfo_AptName.setText(strAptName);

                // Both dong and ho empty with a message shows the message; all three empty hides
                // the line; anything else formats dong and ho, e.g. "101" and "1203" give "101 동
                // 1203 호".
                if ("".equals(strDong) && "".equals(strHo) && !"".equals(strMessage)) {
                    viewHolder.txt_AptInfo_Dong.setVisibility(View.VISIBLE);
                    viewHolder.txt_AptInfo_Dong.setText(strMessage);
                } else if ("".equals(strDong) && "".equals(strHo) && "".equals(strMessage)) {
                    viewHolder.txt_AptInfo_Dong.setVisibility(View.GONE);
                } else {
                    viewHolder.txt_AptInfo_Dong.setVisibility(View.VISIBLE);
                    viewHolder.txt_AptInfo_Dong.setText(strDong + " 동 " + strHo + " 호");
                }

                viewHolder.ly_officeNumber.setVisibility(View.GONE);
            }
        }

        //전화걸기
        viewHolder.ly_officeNumber.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every bind; ACTION_DIAL only fills in the dialer
                // and does not place the call.
                String strOfficeNumber = (String)v.getTag(R.string.main_apt_officenumber);
                Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strOfficeNumber));
                m_context.startActivity(in);
            }
        });
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        private RelativeLayout ly_AptInfo;
        private TextView txt_AptInfo_AptName;
        private TextView txt_AptInfo_Dong;
        private ImageView img_AptInfo_icon;

        private RelativeLayout ly_officeNumber;
        private TextView txt_AptName;
        private TextView txt_officeNumber;
        private ImageView img_officeNumber_icon;

        private ImageView AptInfo_image_container;

        View itemView;

        /**
         * Looks up every view once per holder, so each bind only sets text, tags and visibility.
         */
        public SliderAdapterVH(View itemView) {
            super(itemView);
            ly_AptInfo = itemView.findViewById(R.id.ly_AptInfo);
            txt_AptInfo_AptName = itemView.findViewById(R.id.txt_AptInfo_AptName);
            txt_AptInfo_Dong = itemView.findViewById(R.id.txt_AptInfo_Dong);
            img_AptInfo_icon = itemView.findViewById(R.id.img_AptInfo_icon);

            ly_officeNumber = itemView.findViewById(R.id.ly_officeNumber);
            txt_AptName = itemView.findViewById(R.id.txt_AptName);
            txt_officeNumber = itemView.findViewById(R.id.txt_officeNumber);
            img_officeNumber_icon = itemView.findViewById(R.id.img_officeNumber_icon);

            AptInfo_image_container = itemView.findViewById(R.id.img_image_container);

            this.itemView = itemView;
        }
    }
}
