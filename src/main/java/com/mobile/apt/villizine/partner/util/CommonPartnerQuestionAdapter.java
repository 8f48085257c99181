/*
 * Binds a list of partner questions to rows of the common_question_item layout, one row per
 * CommonPartnerQuestionInfo. Each getView call reads the logged-in user from GlobalApplication and
 * uses user level, user id, partner code and the menu id given at construction to decide three
 * things: whether the row shows a More button with a management dialog, whether the question is
 * shown in full or as a locked secret placeholder, and whether the extra data line appears. Image
 * paths in a question are split into full URLs and shown in a ViewPager2 slider. Dialog choices
 * are passed back to CommonPartnerQuestionFragment. The fragment grows or empties the shared item
 * list through updateList and clearList.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestionInfo;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.ImageSliderAdapter;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ArrayAdapter whose backing list is the same object as items, so getItem and getCount follow
 * every change made through updateList and clearList.
 */
public class CommonPartnerQuestionAdapter extends ArrayAdapter<CommonPartnerQuestionInfo> {
    private Context m_context;
    // Keep list of items
    private List<CommonPartnerQuestionInfo> items;

    /**
     * Menu id given by the fragment; rights checks compare it with the user's partner code and
     * with a fixed set of ids, and it is passed on to selectUserReservationList.
     */
    private String strMenuId;

    /**
     * Field references are looked up once per inflated row and cached in the row's tag, so
     * rebinding a recycled row needs no findViewById calls.
     */
    private static class ViewHolder { // stores and recycles views as they are scrolled off screen
        TextView txtvQuestionType;
        TextView txtvAnswerState;
        TextView txtvQuestion;
        TextView txtvAnswer;
        TextView txtvQuestionDate;
        TextView txtvAnswerDate;
        TextView txtvQuestionImage;
        TextView txtvMore;

        TextView txtvQuestionAdminImage;

        TextView txtvExtraData;

        ViewPager2 viewPager2Image;

        LinearLayout lyQuestionFrame;
        LinearLayout lyAnswer;
        LinearLayout lyQuestionDate;
        LinearLayout lyAnswerDate;

        ImageButton imgbtnExpandableQuestion;
        ImageButton imgbtnExpandableAnswer;
        ImageButton imgbtnExpandableQuestionUp;
        ImageButton imgbtnExpandableAnswerUp;
    }

    /**
     * Receiver of every dialog action: setAnswer, deleteQuestion, selectUserInfo and
     * selectUserReservationList.
     */
    private CommonPartnerQuestionFragment commonQuestionFragment;
    /**
     * Full image URLs for the row being bound; getView replaces it with a new list on every call
     * before handing it to ImageSliderAdapter.
     */
    private ArrayList m_arrImageList;
    /**
     * Runs parallel to m_arrImageList with one page number per URL; from the split path it holds
     * the 1-based index of each segment.
     */
    private ArrayList m_arrImageCountList;

    /**
     * The same list goes to super and to items, so both read one shared list.
     */
    public CommonPartnerQuestionAdapter(Context context, List<CommonPartnerQuestionInfo> items, CommonPartnerQuestionFragment commonQuestionFragment, String strMenuId) {
        super(context, R.layout.common_question_item, items);
        this.m_context = context;
        this.commonQuestionFragment = commonQuestionFragment;
        this.items = items;
        this.strMenuId = strMenuId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New lists on every bind, so no URL from an earlier row carries over into this row's
        // slider.
        m_arrImageList = new ArrayList<>();
        m_arrImageCountList = new ArrayList();

        // Empty defaults for logged-out viewers; the rights checks below compare these strings
        // without null checks.
        String strUserLevel = "", strUserId = "", strPartnerCode = "";
        // Casts the application context, so the app's Application class must be GlobalApplication
        // or this throws ClassCastException.
        GlobalApplication global = ((GlobalApplication)m_context.getApplicationContext());
        if (global.isLogin()) {
            strUserLevel = global.getLoginUserInfo().strUserLevel;
            strPartnerCode = global.getLoginUserInfo().strPartnerCode;
            strUserId = global.getLoginUserInfo().strUserId;
        }

        CommonPartnerQuestionInfo item = getItem(position); // get data for this position
        // With no item at this position the method returns null and binds nothing.
        if (item == null) {
            return null;
        }

        final ViewHolder holder;
        final String type;
        final String state;

        View result = convertView;

        // A new row is inflated and its views are cached in a ViewHolder only when no recycled row
        // is given; otherwise the cached holder is read back from the tag.
        if (convertView == null) { // if not reusing a view, inflate a new layout from xml
            result = LayoutInflater.from(getContext()).inflate(R.layout.common_question_item, parent, false);
            holder = new ViewHolder();
            holder.txtvQuestionType = result.findViewById(R.id.txtv_question_type);
            holder.txtvAnswerState = result.findViewById(R.id.txtv_answer_state);
            holder.txtvQuestion = result.findViewById(R.id.txtv_question);
            holder.viewPager2Image = result.findViewById(R.id.viewpager2_question);
            holder.lyAnswer = result.findViewById(R.id.ly_answer);
            holder.txtvQuestionDate = result.findViewById(R.id.txtv_question_date);
            holder.imgbtnExpandableQuestion = result.findViewById(R.id.imgbtn_question_expandable_question);
            holder.imgbtnExpandableAnswer = result.findViewById(R.id.imgbtn_question_expandable_answer);
            holder.txtvAnswer = result.findViewById(R.id.txtv_answer);
            holder.txtvAnswerDate = result.findViewById(R.id.txtv_answer_date);
            holder.txtvQuestionImage = result.findViewById(R.id.txtv_question_image);
            holder.txtvMore = result.findViewById(R.id.txtv_more);
            holder.imgbtnExpandableQuestionUp = result.findViewById(R.id.imgbtn_question_expandable_question_up);
            holder.imgbtnExpandableAnswerUp = result.findViewById(R.id.imgbtn_question_expandable_answer_up);
            holder.lyQuestionDate = result.findViewById(R.id.ly_question_date);
            holder.lyAnswerDate = result.findViewById(R.id.ly_answer_date);

            holder.txtvExtraData = result.findViewById(R.id.txtv_question_etra_data);

            holder.txtvQuestionAdminImage = result.findViewById(R.id.txtv_admin_secret);

            holder.lyQuestionFrame = result.findViewById(R.id.ly_question_frame);

            result.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row spacing from getDpToPixel(10); the first row instead gets a fixed top padding of 10
        // raw pixels, and left, right and bottom padding are kept as they are.
        int iSpacing = NumberUtility.getDpToPixel(m_context, 10);

        // 목록 세로간격 시작시
        if (position == 0) {
            result.setPadding(result.getPaddingLeft(), 10, result.getPaddingRight(), result.getPaddingBottom());
        } else {
            result.setPadding(result.getPaddingLeft(), iSpacing , result.getPaddingRight(), result.getPaddingBottom());
        }

        // Maps code "0", "1" or "2" to a category label, and any other code to the same label as
        // "2". When the type is null the label is not touched, so a recycled row keeps its
        // previous text.
        if (item.getQuestionType() != null) {
            type = item.getQuestionType();
            switch (type) {
                case "0":
                    holder.txtvQuestionType.setText("[서비스 문의]");
                    break;
                case "1":
                    holder.txtvQuestionType.setText("[결제 문의]");
                    break;
                case "2":
                    holder.txtvQuestionType.setText("[기타 문의]");
                    break;
                default:
                    holder.txtvQuestionType.setText("[기타 문의]");
                    break;
            }
        }

        // "0" gives the waiting label, "1" the answered label, and any other value an error label.
        // A null state leaves the old text in place.
        if (item.getAnswerState() != null) {
            state = item.getAnswerState();
            switch (state) {
                case "0":
                    holder.txtvAnswerState.setText("답변 대기중");
                    break;
                case "1":
                    holder.txtvAnswerState.setText("답변 완료");
                    break;
                default:
                    holder.txtvAnswerState.setText("오류");
                    break;
            }
        }

        // Reset on every bind because the secret branch below hides both dates, and a recycled row
        // may come from that branch.
        holder.txtvQuestionAdminImage.setVisibility(View.GONE);
        holder.txtvQuestionDate.setVisibility(View.VISIBLE);
        holder.txtvAnswerDate.setVisibility(View.VISIBLE);

        // Java binds && tighter than ||, so this reads as (logged in AND (level "6" OR viewer
        // asked the question)) OR (partner code equals the menu id AND the menu id is one of the
        // listed ids). For example, a logged-in level "6" user always passes, whatever the menu.
        if (global.isLogin() && (strUserLevel.contentEquals("6") || strUserId.contentEquals(item.getQuestionUserId())) ||
                strPartnerCode.contentEquals(strMenuId) && ((strMenuId.contentEquals("44")) || (strMenuId.contentEquals("81")) || (strMenuId.contentEquals("46")) || (strMenuId.contentEquals("47")) || (strMenuId.contentEquals("48")) || (strMenuId.contentEquals("81")) || (strMenuId.contentEquals("43")) || (strMenuId.contentEquals("51")))) {
            holder.txtvMore.setVisibility(View.VISIBLE);

            // The button is hidden again for logged-out viewers, even when the partner clause
            // matched.
            if (!global.isLogin()) {
                holder.txtvMore.setVisibility(View.GONE);
            }

            // Effectively final copies so the anonymous click listener can capture them.
            String finalStrUserGrade = strUserLevel;
            String finalStrPartnerCode = strPartnerCode;
            holder.txtvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog has no title; the order of each items array fixes the `which`
                    // index that the matching listener checks.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m_context);
                    dialogBuilder.setTitle(null);

                    // Level "6" is checked first and gets four actions. The answer label changes
                    // with the state, but both labels call setAnswer with the current answer text
                    // so it can be edited.
                    if (finalStrUserGrade.contentEquals("6")) {
                        if (item.getAnswerState().contentEquals("0")) {
                            dialogBuilder.setItems(new String[]{"답변하기", "삭제", "회원정보 보기", "주문 보기"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // answer
                                        commonQuestionFragment.setAnswer(item.getQuestionId(), item.getAnswer());
                                    } else if (which == 1) {
                                        // delete
                                        commonQuestionFragment.deleteQuestion(item.getQuestionId());
                                    } else if (which == 2) {
                                        // info
                                        commonQuestionFragment.selectUserInfo(item.getQuestionUserId());
                                    } else if (which == 3) {
                                        // reservation
                                        commonQuestionFragment.selectUserReservationList(item.getQuestionUserId(), strMenuId);
                                    }
                                }
                            });
                        } else {
                            dialogBuilder.setItems(new String[]{"답변 수정하기", "삭제", "회원정보 보기", "주문 보기"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // answer
                                        commonQuestionFragment.setAnswer(item.getQuestionId(), item.getAnswer());
                                    } else if (which == 1) {
                                        // delete
                                        commonQuestionFragment.deleteQuestion(item.getQuestionId());
                                    } else if (which == 2) {
                                        // info
                                        commonQuestionFragment.selectUserInfo(item.getQuestionUserId());
                                    } else if (which == 3) {
                                        // reservation
                                        commonQuestionFragment.selectUserReservationList(item.getQuestionUserId(), strMenuId);
                                    }
                                }
                            });
                        }
                    } else if (finalStrPartnerCode.contentEquals(strMenuId) && (strMenuId.contentEquals("44") || strMenuId.contentEquals("81") || strMenuId.contentEquals("46") || strMenuId.contentEquals("47") || strMenuId.contentEquals("48") || strMenuId.contentEquals("81"))) {
                        // Answer state must be non-null here; "0" offers answering, any other
                        // value offers editing, and both reach the same setAnswer call.
                        if (item.getAnswerState().contentEquals("0")) {
                            dialogBuilder.setItems(new String[]{"답변하기", "삭제"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // answer
                                        commonQuestionFragment.setAnswer(item.getQuestionId(), item.getAnswer());
                                    } else if (which == 1) {
                                        // delete
                                        commonQuestionFragment.deleteQuestion(item.getQuestionId());
                                    }
                                }
                            });
                        } else {
                            dialogBuilder.setItems(new String[]{"답변 수정하기", "삭제"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // answer
                                        commonQuestionFragment.setAnswer(item.getQuestionId(), item.getAnswer());
                                    } else if (which == 1) {
                                        // delete
                                        commonQuestionFragment.deleteQuestion(item.getQuestionId());
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached by viewers who passed the visibility check only as the
                        // question's author, or as partners of menus outside this list; they can
                        // only delete.
                        dialogBuilder.setItems(new String[]{"삭제"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // delete
                                    commonQuestionFragment.deleteQuestion(item.getQuestionId());
                                }
                            }
                        });
                    }

                    // The dialog closes on back or on an outside touch without calling the
                    // fragment.
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.create().show();
                }
            });
        } else {
            holder.txtvMore.setVisibility(View.GONE);
        }

        // With && bound tighter, this is (logged in AND not secret) OR level "6" OR partner code
        // equals menu id OR viewer asked the question. Rights holders therefore see secret
        // questions in full, with a lock badge; the secret state must be non-null for this line.
        if ((global.isLogin()) && (!item.getSecretState().contentEquals("1")) || (strUserLevel.contentEquals("6")) || (strPartnerCode.contentEquals(strMenuId)) || (strUserId.contentEquals(item.getQuestionUserId()))) {
            // The lock badge marks a secret question that this viewer may still read.
            if (item.getSecretState().contentEquals("1")) {
                holder.txtvQuestionAdminImage.setVisibility(View.VISIBLE);
                holder.txtvQuestionAdminImage.setBackgroundResource(R.drawable.ic_baseline_lock_24);
            } else {
                holder.txtvQuestionAdminImage.setVisibility(View.GONE);
            }
            // Restores the "Q." label, clears the background and sets black text, because a
            // recycled row may come from the secret branch, which blanks the label, sets a lock
            // background and greys the text.
            holder.txtvQuestionImage.setText("Q.");
            holder.txtvQuestionImage.setBackground(null);
            holder.txtvQuestion.setTextColor(m_context.getResources().getColor(R.color.villizine_black));
            if (item.getQuestion() != null) {
                holder.txtvQuestion.setText(item.getQuestion());
            }

            // Slider height is 60% of display width minus the pixel value for 30; for example,
            // with a display width of 1080 and a padding of 90, the height is (1080 - 90) * 0.6 =
            // 594.
            int iPadding = NumberUtility.getDpToPixel(m_context, 15 * 2);
            double dPereent = 0.6; // 비율
            int iImageHeight = (int) ((global.getDisplayWidth() - iPadding) * dPereent);

            LinearLayout.LayoutParams ilParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iImageHeight);
            holder.viewPager2Image.setLayoutParams(ilParams);

            // An image string can hold several paths joined by SECOND_COL_DEL or a single path;
            // null or empty means no images.
            if (item.getImageUrl() != null && !item.getImageUrl().contentEquals("")) {
                ArrayList<VillizineImageInfo> arrImageList = new ArrayList<>();
                ArrayList<VillizineImageInfo> itemArray = new ArrayList<>();

                String strImageList = item.getImageUrl();

                if (strImageList.contains(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL))) {
                    VillizineImageInfo itemImage = null;
                    // equals
                    String[] arrImagePaths = strImageList.split(Pattern.quote(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)));
                    for (int j = 0; j < arrImagePaths.length; j++) {
                        String strImgPath = arrImagePaths[j].toString();

                        // Empty segments, such as those from doubled delimiters, are skipped but
                        // still use up an index. For a,,b the page numbers become 1 and 3.
                        if ((strImgPath != null) && (!strImgPath.contentEquals(""))) {
                            // Each path is passed through getEncodingPath before getFullImageURL
                            // joins it to the IMG_ROOT base, giving the URL the slider loads.
                            strImgPath = FileUtility.getEncodingPath(strImgPath);
                            itemImage = new VillizineImageInfo(strImgPath, VillizineImageInfo.IMAGE_SERVER);

                            itemArray.add(itemImage);

                            String strImageFullURL = StringUtility.getFullImageURL(global.getIMG_ROOT(), strImgPath);
                            m_arrImageList.add(strImageFullURL);
                            m_arrImageCountList.add(j + 1);
                        }
                    }
                } else {
                    if ((strImageList == null) || (strImageList.contentEquals(""))) {
                        // none img
                    } else {
                        String strImgPath = strImageList;

                        VillizineImageInfo itemImage = null;

                        strImgPath = FileUtility.getEncodingPath(strImgPath);
                        itemImage = new VillizineImageInfo(strImgPath, VillizineImageInfo.IMAGE_SERVER);
                        itemArray.add(itemImage);

                        String strImageFullURL = StringUtility.getFullImageURL(global.getIMG_ROOT(), strImgPath);
                        m_arrImageList.add(strImageFullURL);
                        // The single-path case records page "1" as a String, while the split loop
                        // above records Integer positions; both go into the same raw list.
                        m_arrImageCountList.add("1");
                    }
                }
            }

            // The slider appears only when at least one URL was built; otherwise it is removed
            // from layout so the row has no empty 594-style gap.
            if (m_arrImageList.size() > 0) {
                holder.viewPager2Image.setVisibility(View.VISIBLE);
                // An offscreen limit of 1 keeps one neighbouring page on each side created ahead
                // of time.
                holder.viewPager2Image.setOffscreenPageLimit(1);
                holder.viewPager2Image.setAdapter(new ImageSliderAdapter(m_context, m_arrImageList, m_arrImageCountList));

                // Both overrides only call the base class, so page changes trigger nothing in this
                // adapter.
                holder.viewPager2Image.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                });

                // 인디케이터 이미지 설정
                setupIndicators(m_arrImageList.size());
            } else {
                holder.viewPager2Image.setVisibility(View.GONE);
            }

            // The answer block is hidden while state is "0", meaning no answer yet, and shown for
            // any other value.
            if (item.getAnswerState().contentEquals("0")) {
                holder.lyAnswer.setVisibility(View.GONE);
            } else {
                holder.lyAnswer.setVisibility(View.VISIBLE);
            }
            if (item.getAnswer() != null) {
                holder.txtvAnswer.setText(item.getAnswer());
            }
            // The stored date must be a yyyyMMddHHmmss string; DateUtility turns it into the
            // yyyy.MM.dd HH:mm form. An empty value leaves the previous text.
            if (item.getAnswerDate() != null) {
                String strDBDate = item.getAnswerDate();
                String strSetDate = "";
                if ((strDBDate == null) || (strDBDate.contentEquals(""))) {
                    // none date
                } else {
                    strSetDate = DateUtility.formattedDate(strDBDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                    holder.txtvAnswerDate.setText(strSetDate);
                }
            }
            if (item.getQuestionDate() != null) {
                String strDBDate = item.getQuestionDate();
                String strSetDate = "";
                if (((strDBDate == null) || (strDBDate.contentEquals("")))) {
                    // none date
                } else {
                    strSetDate = DateUtility.formattedDate(strDBDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                    holder.txtvQuestionDate.setText(strSetDate);
                }
            }

            // Sets the collapsed start state: an unanswered row offers the question expand arrow,
            // and an answered row offers the answer expand arrow. Any other state leaves the
            // arrows as the recycled row had them.
            if (item.getAnswerState().contentEquals("0")) {
                holder.imgbtnExpandableQuestion.setVisibility(View.VISIBLE);
                holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                holder.lyAnswerDate.setVisibility(View.GONE);
            } else if (item.getAnswerState().contentEquals("1")) {
                holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                holder.imgbtnExpandableAnswer.setVisibility(View.VISIBLE);
                holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                holder.lyQuestionDate.setVisibility(View.GONE);
            }

            // The four toggle listeners form a small state machine: each expand arrow swaps itself
            // for its matching up arrow, and each up arrow returns to the collapsed state. They
            // are set again on every bind so a recycled row acts on the current holder and item.
            holder.imgbtnExpandableQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                            holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                            holder.imgbtnExpandableQuestionUp.setVisibility(View.VISIBLE);
                            holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                            holder.lyQuestionDate.setVisibility(View.VISIBLE);
                            holder.lyAnswerDate.setVisibility(View.GONE);
                            // Expanded means no line limit and no ellipsis for both texts; the up
                            // listeners bring back the 3-line limit with an END ellipsis.
                            holder.txtvQuestion.setMaxLines(Integer.MAX_VALUE);
                            holder.txtvQuestion.setEllipsize(null);
                            holder.txtvAnswer.setMaxLines(Integer.MAX_VALUE);
                            holder.txtvAnswer.setEllipsize(null);
                        }
                    }
            );

            holder.imgbtnExpandableAnswerUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before collapsing, the answer text is set again from the item and a
                            // layout pass is requested, so the shortened 3-line view is measured
                            // from fresh text.
                            holder.txtvAnswer.clearFocus();
                            holder.txtvAnswer.requestLayout();
                            holder.txtvAnswer.setText(item.getAnswer());
                            holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                            holder.imgbtnExpandableAnswer.setVisibility(View.VISIBLE);
                            holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                            holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                            holder.lyAnswerDate.setVisibility(View.GONE);
                            holder.lyQuestionDate.setVisibility(View.GONE);
                            holder.txtvQuestion.setMaxLines(3);
                            holder.txtvQuestion.setEllipsize(TextUtils.TruncateAt.END);
                            holder.txtvAnswer.setMaxLines(3);
                            holder.txtvAnswer.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
            );

            // Expanding an answered row shows both date rows and the answer up arrow.
            holder.imgbtnExpandableAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                    holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                    holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                    holder.imgbtnExpandableAnswerUp.setVisibility(View.VISIBLE);
                    holder.lyQuestionDate.setVisibility(View.VISIBLE);
                    holder.lyAnswerDate.setVisibility(View.VISIBLE);
                    holder.txtvQuestion.setMaxLines(Integer.MAX_VALUE);
                    holder.txtvQuestion.setEllipsize(null);
                    holder.txtvAnswer.setMaxLines(Integer.MAX_VALUE);
                    holder.txtvAnswer.setEllipsize(null);
                }
            });

            // Collapsing from the question side brings back the question expand arrow and hides
            // both dates.
            holder.imgbtnExpandableQuestionUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgbtnExpandableQuestion.setVisibility(View.VISIBLE);
                    holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                    holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                    holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                    holder.lyAnswerDate.setVisibility(View.GONE);
                    holder.lyQuestionDate.setVisibility(View.GONE);
                    holder.txtvQuestion.setMaxLines(3);
                    holder.txtvQuestion.setEllipsize(TextUtils.TruncateAt.END);
                    holder.txtvAnswer.setMaxLines(3);
                    holder.txtvAnswer.setEllipsize(TextUtils.TruncateAt.END);
                }
            });

        } else if ((!global.isLogin()) && (!item.getSecretState().contentEquals("1"))) {
            holder.txtvQuestionAdminImage.setVisibility(View.GONE);
            holder.txtvQuestionImage.setText("Q.");
            holder.txtvQuestionImage.setBackground(null);
            holder.txtvQuestion.setTextColor(m_context.getResources().getColor(R.color.villizine_black));
            if (item.getQuestion() != null) {
                holder.txtvQuestion.setText(item.getQuestion());
            }

            // Same 60% height rule as above, so both branches give equal slider sizes.
            int iPadding = NumberUtility.getDpToPixel(m_context, 15 * 2);
            double dPereent = 0.6; // 비율
            int iImageHeight = (int) ((global.getDisplayWidth() - iPadding) * dPereent);

            LinearLayout.LayoutParams ilParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iImageHeight);
            holder.viewPager2Image.setLayoutParams(ilParams);

            if (item.getImageUrl() != null && !item.getImageUrl().contentEquals("")) {
                ArrayList<VillizineImageInfo> arrImageList = new ArrayList<>();
                ArrayList<VillizineImageInfo> itemArray = new ArrayList<>();

                String strImageList = item.getImageUrl();

                // Parses the image string the same way as above, filling the two shared lists that
                // the slider reads.
                if (strImageList.contains(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL))) {
                    VillizineImageInfo itemImage = null;
                    // equals
                    String[] arrImagePaths = strImageList.split(Pattern.quote(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)));
                    for (int j = 0; j < arrImagePaths.length; j++) {
                        String strImgPath = arrImagePaths[j].toString();

                        if ((strImgPath != null) && (!strImgPath.contentEquals(""))) {
                            strImgPath = FileUtility.getEncodingPath(strImgPath);
                            itemImage = new VillizineImageInfo(strImgPath, VillizineImageInfo.IMAGE_SERVER);

                            itemArray.add(itemImage);

                            String strImageFullURL = StringUtility.getFullImageURL(global.getIMG_ROOT(), strImgPath);
                            m_arrImageList.add(strImageFullURL);
                            m_arrImageCountList.add(j + 1);
                        }
                    }
                } else {
                    if ((strImageList == null) || (strImageList.contentEquals(""))) {
                        // none img
                    } else {
                        String strImgPath = strImageList;

                        VillizineImageInfo itemImage = null;

                        strImgPath = FileUtility.getEncodingPath(strImgPath);

                        itemImage = new VillizineImageInfo(strImgPath, VillizineImageInfo.IMAGE_SERVER);
                        itemArray.add(itemImage);

                        String strImageFullURL = StringUtility.getFullImageURL(global.getIMG_ROOT(), strImgPath);
                        m_arrImageList.add(strImageFullURL);
                        m_arrImageCountList.add("1");
                    }
                }
            }

            // Empty image lists hide the slider; otherwise it gets a new ImageSliderAdapter over
            // this bind's lists.
            if (m_arrImageList.size() > 0) {
                holder.viewPager2Image.setVisibility(View.VISIBLE);
                holder.viewPager2Image.setOffscreenPageLimit(1);
                holder.viewPager2Image.setAdapter(new ImageSliderAdapter(m_context, m_arrImageList, m_arrImageCountList));

                holder.viewPager2Image.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                });

                // 인디케이터 이미지 설정
                setupIndicators(m_arrImageList.size());
            } else {
                holder.viewPager2Image.setVisibility(View.GONE);
            }

            // Answer visibility and date formatting follow the same rules as in the first branch.
            if (item.getAnswerState().contentEquals("0")) {
                holder.lyAnswer.setVisibility(View.GONE);
            } else {
                holder.lyAnswer.setVisibility(View.VISIBLE);
            }
            if (item.getAnswer() != null) {
                holder.txtvAnswer.setText(item.getAnswer());
            }
            if (item.getAnswerDate() != null) {
                String strDBDate = item.getAnswerDate();
                String strSetDate = "";
                if ((strDBDate == null) || (strDBDate.contentEquals(""))) {
                    // none date
                } else {
                    strSetDate = DateUtility.formattedDate(strDBDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                    holder.txtvAnswerDate.setText(strSetDate);
                }
            }
            if (item.getQuestionDate() != null) {
                String strDBDate = item.getQuestionDate();
                String strSetDate = "";
                if (((strDBDate == null) || (strDBDate.contentEquals("")))) {
                    // none date
                } else {
                    strSetDate = DateUtility.formattedDate(strDBDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                    holder.txtvQuestionDate.setText(strSetDate);
                }
            }

            // Starting arrow state, again chosen from answer state "0" or "1".
            if (item.getAnswerState().contentEquals("0")) {
                holder.imgbtnExpandableQuestion.setVisibility(View.VISIBLE);
                holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                holder.lyAnswerDate.setVisibility(View.GONE);
            } else if (item.getAnswerState().contentEquals("1")) {
                holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                holder.imgbtnExpandableAnswer.setVisibility(View.VISIBLE);
                holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                holder.lyQuestionDate.setVisibility(View.GONE);
            }

            // The toggle listeners are bound again here because this branch's rows are recycled
            // too and must act on the current item.
            holder.imgbtnExpandableQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                            holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                            holder.imgbtnExpandableQuestionUp.setVisibility(View.VISIBLE);
                            holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                            holder.lyQuestionDate.setVisibility(View.VISIBLE);
                            holder.lyAnswerDate.setVisibility(View.GONE);
                            holder.txtvQuestion.setMaxLines(Integer.MAX_VALUE);
                            holder.txtvQuestion.setEllipsize(null);
                            holder.txtvAnswer.setMaxLines(Integer.MAX_VALUE);
                            holder.txtvAnswer.setEllipsize(null);
                        }
                    }
            );

            // Collapsing the answer resets its text from the item before bringing back the 3-line
            // limit.
            holder.imgbtnExpandableAnswerUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.txtvAnswer.clearFocus();
                            holder.txtvAnswer.requestLayout();
                            holder.txtvAnswer.setText(item.getAnswer());
                            holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                            holder.imgbtnExpandableAnswer.setVisibility(View.VISIBLE);
                            holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                            holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                            holder.lyAnswerDate.setVisibility(View.GONE);
                            holder.lyQuestionDate.setVisibility(View.GONE);
                            holder.txtvQuestion.setMaxLines(3);
                            holder.txtvQuestion.setEllipsize(TextUtils.TruncateAt.END);
                            holder.txtvAnswer.setMaxLines(3);
                            holder.txtvAnswer.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
            );

            // Shows the answer up arrow and both date rows, and removes the line limits.
            holder.imgbtnExpandableAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgbtnExpandableQuestion.setVisibility(View.GONE);
                    holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                    holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                    holder.imgbtnExpandableAnswerUp.setVisibility(View.VISIBLE);
                    holder.lyQuestionDate.setVisibility(View.VISIBLE);
                    holder.lyAnswerDate.setVisibility(View.VISIBLE);
                    holder.txtvQuestion.setMaxLines(Integer.MAX_VALUE);
                    holder.txtvQuestion.setEllipsize(null);
                    holder.txtvAnswer.setMaxLines(Integer.MAX_VALUE);
                    holder.txtvAnswer.setEllipsize(null);
                }
            });

            // Returns to the collapsed question state with 3-line, end-ellipsized texts.
            holder.imgbtnExpandableQuestionUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgbtnExpandableQuestion.setVisibility(View.VISIBLE);
                    holder.imgbtnExpandableAnswer.setVisibility(View.GONE);
                    holder.imgbtnExpandableQuestionUp.setVisibility(View.GONE);
                    holder.imgbtnExpandableAnswerUp.setVisibility(View.GONE);
                    holder.lyAnswerDate.setVisibility(View.GONE);
                    holder.lyQuestionDate.setVisibility(View.GONE);
                    holder.txtvQuestion.setMaxLines(3);
                    holder.txtvQuestion.setEllipsize(TextUtils.TruncateAt.END);
                    holder.txtvAnswer.setMaxLines(3);
                    holder.txtvAnswer.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
        } else {
            // 비밀글
            holder.txtvQuestionImage.setText("");
            // Any viewer not covered above sees a placeholder: an 18 by 18 lock replaces the "Q."
            // label, the text becomes a fixed secret notice in the review line colour, and the
            // slider, answer and both dates are hidden.
            int iWidth = NumberUtility.getDpToPixel(m_context, 18); // 자물쇠크기
            int iHeight = NumberUtility.getDpToPixel(m_context, 18);

            LinearLayout.LayoutParams questionlyParams = new LinearLayout.LayoutParams(iWidth, iHeight);

            holder.txtvQuestionImage.setLayoutParams(questionlyParams);
            holder.txtvQuestionImage.setBackgroundResource(R.drawable.ic_baseline_lock_24);

            holder.txtvQuestion.setTextColor(m_context.getResources().getColor(R.color.villizine_line_review));
            holder.txtvQuestion.setText("비밀글입니다.");

            holder.viewPager2Image.setVisibility(View.GONE);
            holder.lyAnswer.setVisibility(View.GONE);

            holder.txtvQuestionDate.setVisibility(View.GONE);
            holder.txtvAnswerDate.setVisibility(View.GONE);
        }

        // Extra data is shown only to logged-in level "6" users or to the partner whose code
        // equals the menu id, wrapped in square brackets. It must be non-null, and an empty value
        // hides the line.
        if ((global.isLogin()) && (strUserLevel.contentEquals("6") || strPartnerCode.contentEquals(strMenuId))) {
            holder.txtvExtraData.setVisibility(View.VISIBLE);

            if (!item.getExtraData().contentEquals("")) {
                holder.txtvExtraData.setText("[" + item.getExtraData() + "]");
            } else {
                holder.txtvExtraData.setVisibility(View.GONE);
            }
        } else {
            holder.txtvExtraData.setVisibility(View.GONE);
        }

        // Returns the inflated or recycled row; a recycled row's views have all been rebound
        // above.
        return result;
    }

    /**
     * Returns the live backing list, not a copy, so changes made by callers show in the adapter
     * after notifyDataSetChanged.
     */
    public List<CommonPartnerQuestionInfo> getItems() {
        return items;
    }

    /**
     * Makes count ImageViews with the inactive indicator drawable and one shared layout params
     * object whose margins are 16, 8, 16 and 8 pixels; a count of 0 makes an empty array.
     */
    private void setupIndicators(int count) {
        ImageView[] indicators = new ImageView[count];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 8, 16, 8);
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(m_context);
            indicators[i].setImageDrawable(ContextCompat.getDrawable(m_context, R.drawable.bg_indicator_inactive));
            indicators[i].setLayoutParams(params);
        }
    }

    /**
     * Appends to the existing list instead of replacing it, which suits paged loading; a null
     * argument adds nothing, but the list view is still refreshed.
     */
    public void updateList(List<CommonPartnerQuestionInfo> newQuestions) {
        if(newQuestions != null) {
            items.addAll(newQuestions);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place, so getItems callers see the same empty list, then
     * refreshes the view.
     */
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * True only when the list exists and holds at least one question.
     */
    public boolean isAdapterAvailable() {
        return items != null && !items.isEmpty();
    }
}
