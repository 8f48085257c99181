/*
 * Renders one vote item's final result as a card. It inflates a card layout into itself, styles
 * the percent text by the winner flag, and fills the number, title, winner icon, percent and vote
 * count from a VillizineVoteTempFinalResultTypeSelectItemInfo. All of this runs from the
 * constructor in the order init, initLayout, setData, so the item must be supplied at creation.
 * When the item has a comment, the detail button opens
 * VillizineVoteTempDetailTypeSelectPopupDialogActivity with a copy of the item's id, title,
 * comment and image name, under the "VOTEITEM_INFO" key that activity reads.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizinePhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VillizineVoteTempFinalResultTypeSelectItemInfoLayout extends LinearLayout {

    protected GlobalApplication g_App = null;

    private Context m_context = null;

    private TextView m_txtvVoteItemNumber = null;
    private LinearLayout m_lyVoteItemContents = null;
    private Button m_btnUserDetail = null;
    private ImageView m_lyWinner = null;
    private TextView m_txtvVoteItemTitle = null;
    private VillizinePhotoView m_phtvVoteItemImage = null;
    private TextView m_txtvVoteItemPercent = null;
    private TextView m_txtvVoteItemPickCount = null;

    /**
     * The item this card shows. It stays null if the constructor got null, and the getters below
     * read through it.
     */
    private VillizineVoteTempFinalResultTypeSelectItemInfo m_voteItemFinalResultInfo = null;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;


    /**
     * In the layout editor, or with a null item, the constructor returns before inflating and
     * leaves an empty LinearLayout.
     */
    public VillizineVoteTempFinalResultTypeSelectItemInfoLayout(Context context, VillizineVoteTempFinalResultTypeSelectItemInfo info) {
        super(context);

        if (isInEditMode()) {
            return;
        }

        if (info == null) {
            return;
        }

        m_context = context;
        m_voteItemFinalResultInfo = info;

        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptionsForListView();

        init();
    }

    private void init() {
        g_App = (GlobalApplication)m_context.getApplicationContext();
        if (g_App == null)
            return;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }

        // With a root and attachToRoot set to true, inflate adds the card's views to this layout
        // and returns this layout itself. The lookups below therefore search this card's own
        // children.
        LinearLayout villizineVoteTempFinalResultTypeSelectVoteItemCardView = (LinearLayout) layoutInflater.inflate(R.layout.villizine_vote_temp_final_result_type_select_voteitem_card, this, true);

        m_txtvVoteItemNumber = (TextView) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.txtv_vote_item_number);
        m_lyVoteItemContents = (LinearLayout) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.ly_vote_item_contents);
        m_lyWinner = (ImageView) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.ly_winner);
        m_txtvVoteItemTitle = (TextView) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.txtv_vote_item_title);
        m_txtvVoteItemPercent = (TextView) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.txtv_vote_item_percent);
        m_txtvVoteItemPickCount = (TextView) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.txtv_vote_item_pick_count);
        m_btnUserDetail = (Button) villizineVoteTempFinalResultTypeSelectVoteItemCardView.findViewById(R.id.btn_UserDetail);

        initLayout();
        setData();
    }

    /**
     * Chooses the percent text style: the winner style for the winning item, the plain one
     * otherwise.
     */
    private void initLayout() {
        if ((m_context == null) || (m_voteItemFinalResultInfo == null))
            return;

        if (m_voteItemFinalResultInfo.isWinner()) {
            m_txtvVoteItemPercent.setTextAppearance(m_context, R.style.TypeSelect_VoteItem_Text_Winner_Percent);
        } else {
            m_txtvVoteItemPercent.setTextAppearance(m_context, R.style.TypeSelect_VoteItem_Text_Percent);
        }
    }

    /**
     * Fills the card. A null or empty id or title returns early, so number, title, percent and
     * count keep whatever the inflated layout gives them.
     */
    private void setData() {
        if ((m_context == null) || (m_voteItemFinalResultInfo == null))
            return;

        String strVoteItemId = m_voteItemFinalResultInfo.getVoteItemId();
        if ((strVoteItemId == null) || strVoteItemId.contentEquals(""))
            return;

        String strVoteItemTitle = m_voteItemFinalResultInfo.getVoteItemTitle();
        if ((strVoteItemTitle == null) || strVoteItemTitle.contentEquals(""))
            return;

        // The zero-based id is shown one-based, so "2" shows as "3". A non-numeric id throws
        // NumberFormatException.
        int nVoteItemNumber = Integer.parseInt(strVoteItemId) + 1;
        m_txtvVoteItemNumber.setText(Integer.toString(nVoteItemNumber));
        m_txtvVoteItemTitle.setText(strVoteItemTitle);
        if (m_voteItemFinalResultInfo.isWinner()) {
            m_lyWinner.setVisibility(View.VISIBLE);
        } else{
            // INVISIBLE rather than GONE keeps the icon's space reserved in the layout for items
            // that did not win.
            m_lyWinner.setVisibility(View.INVISIBLE);
        }

        String strVoteItemComment = m_voteItemFinalResultInfo.getVoteItemComment();
        String strVoteItemImageUrl = m_voteItemFinalResultInfo.getVoteItemImageUrl();
        // Without a comment the button gets a grey background and no click listener, so tapping it
        // opens nothing. With a comment it is made visible and opens the detail popup.
        if (!((strVoteItemComment != null) && !strVoteItemComment.contentEquals(""))) {
            m_btnUserDetail.setBackgroundResource(R.drawable.villizine_bg_grey);
        } else {
            m_btnUserDetail.setVisibility(View.VISIBLE);

            m_btnUserDetail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Copies only id, title, comment and image name into the detail item; the
                    // counts and the winner flag are not passed on.
                    Intent voteItemIntent = new Intent(m_context, VillizineVoteTempDetailTypeSelectPopupDialogActivity.class);
                    VillizineVoteTempDetailTypeSelectItemInfo voteItemInfo = new VillizineVoteTempDetailTypeSelectItemInfo();
                    voteItemInfo.setVoteItemId(m_voteItemFinalResultInfo.getVoteItemId());
                    voteItemInfo.setVoteItemTitle(m_voteItemFinalResultInfo.getVoteItemTitle());
                    voteItemInfo.setVoteItemComment(m_voteItemFinalResultInfo.getVoteItemComment());
                    voteItemInfo.setVoteItemImageUrl(m_voteItemFinalResultInfo.getVoteItemImageUrl());
                    voteItemIntent.putExtra("VOTEITEM_INFO", voteItemInfo);

                    m_context.startActivity(voteItemIntent);
                }
            });
        }

        // The percent comes from this item's channel-count sum and the total count, as computed by
        // VillizineVoteTempInfo.getVoteItemPercent.
        int nVoteItemPercent = VillizineVoteTempInfo.getVoteItemPercent(m_voteItemFinalResultInfo.getVoteItemPickCount(), m_voteItemFinalResultInfo.getDoVotingTotalCount());
        m_txtvVoteItemPercent.setText(Integer.toString(nVoteItemPercent) + "%");

        int nVoteItemPickCount = m_voteItemFinalResultInfo.getVoteItemPickCount();
        // Shows the channel-count sum in square brackets followed by one fixed character. For a
        // sum of 10 the text is "[10", then that character, then "]".
        m_txtvVoteItemPickCount.setText("["+ Integer.toString(nVoteItemPickCount) +"\ud45c]");
    }

    public VillizineVoteTempFinalResultTypeSelectItemInfo getVoteItemFinalResultInfo() {
        return m_voteItemFinalResultInfo;
    }

    /**
     * Delegates to the held item, so this and the title getter need a card built with a non-null
     * item.
     */
    public String getVoteItemId() {
        return m_voteItemFinalResultInfo.getVoteItemId();
    }

    public String getVoteItemTitle() {
        return m_voteItemFinalResultInfo.getVoteItemTitle();
    }
}
