package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 *
 * 좋아요 정보를 ListView에 적용하기 위한 클래스이다.<p/>
 *
 * Villizine의 좋아요 정보를 ListView를 사용하기 위해서, ListView Data Set를 관리하는 Adapter Class이다.<br/>
 * ArrayAdapter를 상속한다.<br/>
 *
 * @see VillizineLikeListRowItem
 *
 */
public class VillizineLikeListAdapter extends ArrayAdapter<VillizineLikeListRowItem> {
    private LayoutInflater m_Inflater;
    private ArrayList<VillizineLikeListRowItem> m_arrRowitems;
    private Context m_context;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;

    private View.OnClickListener m_onClickListener = null;

    /**
     * items is kept by reference, not copied, so the activity and this adapter share one list.
     */
    public VillizineLikeListAdapter(Context context, int nLayoutId, ArrayList<VillizineLikeListRowItem> items) {
        super(context, nLayoutId, items);
        m_context = context;
        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = items;

        m_ImageLoader = ImageLoader.getInstance();
        GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
        // The display options are read from the application object, so the app context must be a
        // GlobalApplication or the cast fails. The loader and options are not yet used in getView.
        m_DisplayOptions = globalApplication.getDisplayImageOptions();
    }

    /**
     * View의 인스턴트값을 유지하는 홀더 클래스
     */
    private static class ViewHolder {
        ImageView imgvMenuIcon;
        TextView txtvMenuText;
        TextView txtvSubject;
        TextView txtvContents;
    }

    /**
     * 좋아요 목록 ListView Data Set의 특정 nPosition 에 있는 Data를
     * VillizineLikeListRowItem으로 교체한다.<p/>
     *
     * @param nPosition (int)를 전달받는다. VillizineLikeList의 ListView가 선택된 Position
     * @param item      (VillizineLikeListRowItem)을 전달받는다. 좋아요 목록 ListView에서 선택한 Position의
     *                  ListView Data Set 정보들이 설정된다.
     */
    public void setItem(int nPosition, VillizineLikeListRowItem item) {
        // Replaces the item in the shared list. The caller must call notifyDataSetChanged for the
        // change to appear.
        m_arrRowitems.set(nPosition, item);
    }

    /**
     * 좋아요 목록 ListView Data Set의 특정 position 에 있는 VillizineLikeListRowItem을 돌려준다.<p/>
     *
     * @param nPosition (int)를 전달받는다. 좋아요 목록 ListView에서 선택된 Position
     * @return (VillizineLikeListRowItem)에는 좋아요 목록 ListView에서 선택한 Position의
     *         ListView Data Set 정보들이 설정된다.
     */
    public VillizineLikeListRowItem getItem(int nPosition) {
        // Reads the shared list directly. An out-of-range position throws instead of returning
        // null.
        return m_arrRowitems.get(nPosition);
    }

    /**
     * 좋아요 ListView Data Set의 특정 nPosition 에 있는
     * VillizineLikeListRowItem을 삭제한다.<p/>
     *
     * @param nPosition (int)를 전달받는다. 좋아요 ListView에서 선택된 Position
     */
    public void deleteItem(int nPosition) {
        // Removes by index, so every later item moves up by one. Ids saved earlier with
        // setListviewItemId then point one row too far.
        m_arrRowitems.remove(nPosition);
    }

    @Override
    public int getCount() {
        // Counted from the shared list, so it reflects clear() and add() calls made by the
        // activity.
        return m_arrRowitems.size();
    }

    /**
     * 좋아요 ListView Item을 동적으로 설정한다.<p/>
     *
     * 좋아요 ListView의 각 Item을 생성할 때, ListView 각각의 행 View를 ViewHolder를
     * 사용하여 재사용하고, 메뉴 아이콘과 메뉴명, 제목, 내용을 설정한다.<br/>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VillizineLikeListRowItem item = m_arrRowitems.get(position);
        // A null element makes getView return null, which ListView does not accept.
        if(item == null)
            return null;

        ViewHolder holder = null;

        if(convertView == null) {
            // Inflated with a null parent, so the row ignores the layout params from the card's
            // root.
            convertView = m_Inflater.inflate(R.layout.villizine_like_listitem_card, null);

            holder = new ViewHolder();
            holder.imgvMenuIcon = (ImageView) convertView.findViewById(R.id.imgv_menu_like);
            holder.txtvMenuText = (TextView) convertView.findViewById(R.id.txtv_menu_like);
            holder.txtvSubject = (TextView) convertView.findViewById(R.id.txtv_subject);
            holder.txtvContents = (TextView) convertView.findViewById(R.id.txtv_contents);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String menuId = item.getMenuId();
        // Recycled rows keep the old icon and label when the menu id is not "01", "07" or "10".
        if(menuId != null) {
            if (menuId.contentEquals("01")) {
                if (holder.imgvMenuIcon != null) {
                    holder.imgvMenuIcon.setImageResource(R.drawable.icon_notice);
                }

                if (holder.txtvMenuText != null) {
                    holder.txtvMenuText.setText(R.string.submain_title_aptnotice);
                }
            } else if (menuId.contentEquals("07")) {
                if (holder.imgvMenuIcon != null) {
                    holder.imgvMenuIcon.setImageResource(R.drawable.icon_neighborhood);
                }

                if (holder.txtvMenuText != null) {
                    holder.txtvMenuText.setText(R.string.submain_title_neighborhood);
                }
            } else if (menuId.contentEquals("10")) {
                if (holder.imgvMenuIcon != null) {
                    holder.imgvMenuIcon.setImageResource(R.drawable.icon_slidingmenu_apart);
                }

                if (holder.txtvMenuText != null) {
                    holder.txtvMenuText.setText(R.string.apt_place);
                }
            }
        }

        if(holder.txtvSubject != null) {
            String strTemp = item.getSubject();
            // An empty subject or contents clears the recycled row's previous text.
            holder.txtvSubject.setText(strTemp != null ? strTemp : "");
        }
        if(holder.txtvContents != null) {
            String strTemp = item.getContents();
            holder.txtvContents.setText(strTemp != null ? strTemp : "");
        }

        return convertView;
    }

}
