package com.mobile.apt.villizine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.moneyinfo.VillizineMoneyInfoMain;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

public class VillizineMain extends BaseActivity
{
	private LinearLayout.LayoutParams m_layoutParams;
	
	private Button m_btnPushHistory;
	
	private String m_strRequestAptCode = "";
	
	private void setAptInfoData(View viewMain, ArrayList<VillizineAptInfoImageRowItem> arrAptInfoRowItme)
	{
		if( null == viewMain ) return;
		
		TextView txtAptName = (TextView)viewMain.findViewById(R.id.txt_apt_name);
		TextView txtDongHo = (TextView)viewMain.findViewById(R.id.txt_apt_dongho);
		TextView txtUserNick = (TextView)viewMain.findViewById(R.id.txt_user_nick);
		TextView txtUserGrade = (TextView)viewMain.findViewById(R.id.txt_user_grade);
		final TextView txtDel = (TextView)viewMain.findViewById(R.id.txt_del);
		ImageView imgGrade = (ImageView)viewMain.findViewById(R.id.imgv_grade);
		
		if( g_App.isLogin() )
		{

			imgGrade.setVisibility(View.VISIBLE);
			
			// The push-history button exists only in some layouts. Its unread count is fetched
			// only when the button is present and the user is logged in.
			if( null != m_btnPushHistory )
			{
				m_btnPushHistory.setVisibility(View.VISIBLE);
				getPushHistoryCount(m_context);
			}
			
			txtUserNick.setVisibility(View.VISIBLE);
			txtUserGrade.setVisibility(View.VISIBLE);
			txtDel.setVisibility(View.VISIBLE);

			// Assumes the list has at least one entry when logged in; an empty list throws here.
			txtAptName.setText(arrAptInfoRowItme.get(0).getStrAptName());
							
			// Level "2" users see a resident-registration prompt instead of dong/ho. Levels 3 and
			// 4 map to the resident icon, 5 to manager and 6 to admin; other levels keep the
			// current background.
			if( g_App.getLoginUserInfo().strUserLevel.contentEquals("2") )
			{				
				txtDongHo.setText(R.string.resident_registration);				
				imgGrade.setBackgroundResource(R.drawable.icon_userlevel_normal);
			}
			else
			{			
				if( g_App.getLoginUserInfo().strUserLevel.contentEquals("5") )
				{				
					imgGrade.setBackgroundResource(R.drawable.icon_userlevel_manager);
				}
				else
				{				
					if( g_App.getLoginUserInfo().strUserLevel.contentEquals("3") ||
							g_App.getLoginUserInfo().strUserLevel.contentEquals("4") )
					{						
						imgGrade.setBackgroundResource(R.drawable.icon_userlevel_resident);
					}		
					else
					{
						if( g_App.getLoginUserInfo().strUserLevel.contentEquals("6") )
						{
							imgGrade.setBackgroundResource(R.drawable.icon_userlevel_admin);
						}
					}
				}	

				// The unit text is shown only when both dong and ho are non-empty, formatted as
				// "<dong>동 <ho>호", for example "101동 1203호".
				if( arrAptInfoRowItme.get(0).getStrDong().contentEquals("") || arrAptInfoRowItme.get(0).getStrHo().contentEquals("") )
				{					
					txtDongHo.setText("");
				}
				else
				{
					txtDongHo.setText(arrAptInfoRowItme.get(0).getStrDong()+"동 "+arrAptInfoRowItme.get(0).getStrHo()+"호");
				}			

			}
			
			txtUserNick.setText(g_App.getLoginUserInfo().strUserNickName);
			txtUserGrade.setText(GlobalVar.UserGrade.getUserGradeToString(g_App.getLoginUserInfo().strUserLevel));
		}
		else
		{			
			txtAptName.setText("안녕하세요 빌리진아이입니다.");
			txtDel.setVisibility(View.GONE);
			
			txtUserNick.setVisibility(View.GONE);
			txtDongHo.setText("로그인 후 이용해주세요.");
			
			imgGrade.setVisibility(View.GONE);
			txtUserGrade.setText(GlobalVar.UserGrade.getUserGradeToString(""));
		}
		
		// The same label acts as a login shortcut for guests. For level "2" users it offers
		// resident registration, and for other levels a tap does nothing.
		txtDongHo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				if( false == g_App.isLogin() )
				{
					Intent intent = new Intent( m_context, VillizineUserLogin.class );
					m_context.startActivity( intent );
				}
				else
				{
					if( g_App.getLoginUserInfo().strUserLevel.contentEquals("2") )
					{
						final VillizineDialog villizineDialog = new VillizineDialog( m_context, "", "지금 입주민 등록을 하시겠어요?" );			
						villizineDialog.setOnOKClickListener( new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								// Apartment codes "0" and "1" are treated as having no apartment
								// chosen, so the user must pick an apartment first. Otherwise the
								// flow goes straight to resident registration for the current one.
								if( true == g_App.getLoginUserInfo().strAptCode.contentEquals("0") ||
										true == g_App.getLoginUserInfo().strAptCode.contentEquals("1") )
								{
									Intent intent = new Intent( m_context, VillizineUserSelectApt.class );
									intent.putExtra("ACTIVITYMODE", 1);
									startActivity( intent );
								}
								else
								{
									Intent intent = new Intent( m_context, VillizineUserRegistResident.class );
									intent.putExtra("ACTIVITYMODE", 1);
									startActivity( intent );
								}							
							}
						} );
						villizineDialog.setOnCancelClickListener( new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick( DialogInterface dialog, int which )
							{					
								if( null == villizineDialog ) return;
								if( true == villizineDialog.isShowing() )
									villizineDialog.dismiss();
							}
						} );
						villizineDialog.show();
					}
				}	
			}
		});		
	}
	
	private void fillMoneyData(View viewMain, String strRecentPaidYearMonth, String strRecentPaidCost, String strCostDate)
	{
		if( null == viewMain ) return;
		
		// Without the recent-paid block or the guide text there is nothing to fill, so the method
		// stops before wiring any click handlers.
		LinearLayout lyRecentPaid = (LinearLayout)viewMain.findViewById(R.id.ly_moneyinfo_recent_paid);
		if( null == lyRecentPaid ) return;
		TextView txtGuide = (TextView)viewMain.findViewById(R.id.txtv_comment_moneycost_guide);		
		if( null == txtGuide ) return;
		TextView txtYearMonth = (TextView)viewMain.findViewById(R.id.txtv_moneyinfo_recent_paid_year_month);
		TextView txtCost = (TextView)viewMain.findViewById(R.id.txtv_moneyinfo_recent_paid_cost);
		
		LinearLayout lyMoneyInfo = (LinearLayout)viewMain.findViewById(R.id.ly_moneyinfo);
		if( null != lyMoneyInfo )
		{
			lyMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// All four money-info entry points open the same screen with NO_SPLASH set and
					// go through goOnlyResidentMenu, so access rules stay in one place.
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}	
			});
		}
		
		TextView txtMoreMoneyInfo = (TextView)viewMain.findViewById(R.id.txtbtn_more_moneyinfo);
		if( null != txtMoreMoneyInfo )
		{
			txtMoreMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}	
			});
		}
		
		TextView imgMoreMoneyInfo = (TextView)viewMain.findViewById(R.id.imgbtn_more_moneyinfo);
		if( null != imgMoreMoneyInfo )
		{
			imgMoreMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}
			});
		}
		
		LinearLayout btnMoneyInfo = (LinearLayout)viewMain.findViewById(R.id.btn_moneyinfo);
		if( null != btnMoneyInfo )
		{
			// The shared layout params keep the quick-menu buttons sized alike.
			btnMoneyInfo.setLayoutParams(m_layoutParams);
			btnMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}	
			});
		}
		
		String strAptCode = g_App.getCurRequestAptCode();
		String strAptName = g_App.getCurRequestAptName();
		
		int nAuthority = VillizineAuthority.getAuthority(g_App.getLoginUserInfo(), strAptCode);
		
		// Authority 0 shows a fixed residents-only notice with zero cost and returns before any
		// paid data or the billing-day guide is used.
		if( 0 == nAuthority )
		{
			lyRecentPaid.setVisibility(LinearLayout.VISIBLE);
			txtGuide.setText("입주민만 이용하실 수 있습니다.");
			txtCost.setText("0원");
			txtYearMonth.setText(strAptName+" 관리비");
			
			return;
		}
		else
		{
			// Reached only when both the paid month and the paid cost are empty. If a billing day
			// exists, or the authority is not 3 or a matching 2, control falls through to build
			// the billing-day guide below.
			if( (null == strRecentPaidYearMonth || true == strRecentPaidYearMonth.contentEquals("")) &&
					(null == strRecentPaidCost || true == strRecentPaidCost.contentEquals("")) )
			{
				lyRecentPaid.setVisibility(LinearLayout.VISIBLE);
				
				if( null == strCostDate || true == strCostDate.contentEquals("") )
				{
					if( nAuthority == 3 )
					{
						txtGuide.setText("등록된 관리비 고지서가 없습니다.");
						
						txtCost.setText("0원");
						txtYearMonth.setText(strAptName+" 관리비");
						
						return;
					}
					else if( nAuthority == 2 && true == m_strRequestAptCode.contentEquals(strAptCode) )
					{
						txtCost.setText("0원");
						txtYearMonth.setText(strAptName+" 관리비");
						txtGuide.setText("입주민 인증 후 이용하실 수 있습니다.");
						
						return;
					}
					else if( nAuthority == 0 )
					{
						txtCost.setText("0원");
						txtYearMonth.setText(strAptName+" 관리비");
						txtGuide.setText("입주민만 이용하실 수 있습니다.");
						
						return;
					}
				}
			}
			else
			{
				// At least one of month or cost is present. Each is shown on its own, and the
				// field falls back to "<apt name> 관리비" or is left unchanged when its own value is
				// empty.
				lyRecentPaid.setVisibility(LinearLayout.VISIBLE);
				
				if( null != txtYearMonth && !strRecentPaidYearMonth.contentEquals("") )
					txtYearMonth.setText(DateUtility.getEasyYYYYMM_FromYYYYMM(strRecentPaidYearMonth)+" 관리비");
				else
					txtYearMonth.setText(strAptName+" 관리비");
				
				if( null != txtCost )
				{
					if( !strRecentPaidCost.contentEquals("") )
						txtCost.setText(StringUtility.getNumberInsertComma(strRecentPaidCost)+"원");
				}
				
				// Authority 3 clears the guide and falls through, so only this case shows the
				// billing-day sentence with real paid data. Every other authority returns with a
				// notice.
				if( nAuthority == 3 )
				{
					txtGuide.setText("");
				}
				else if( nAuthority == 2 && true == m_strRequestAptCode.contentEquals(strAptCode) )
				{
					txtGuide.setText("입주민 인증 후 이용하실 수 있습니다.");
					
					if( null == txtYearMonth || true == strRecentPaidYearMonth.contentEquals("") )
					{
						txtYearMonth.setText(strAptName+" 관리비");
					}
					else if( null == txtCost || true == strRecentPaidCost.contentEquals("") )
					{
						txtCost.setText("0원");
					}
					
					return;
				}
				else
				{
					txtGuide.setText("입주민만 이용하실 수 있습니다.");
					if( null == txtYearMonth || true == strRecentPaidYearMonth.contentEquals("") )
					{
						txtYearMonth.setText(strAptName+" 관리비");
					}
					else if( null == txtCost || true == strRecentPaidCost.contentEquals("") )
					{
						txtCost.setText("0원");
					}
					
					return;
				}	
			}		
		}
		
		// Empty, missing or "0" means no billing day is set. The guide then reads "매월 말일은 …",
		// meaning the end of the month; for example, "25" gives "매월 25일은 …".
		if( null == strCostDate || true == strCostDate.contentEquals("") || strCostDate.contentEquals("0") )
		{
			strCostDate = "말";
		}
		
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
		
		SpannableString contentGuide = new SpannableString("매월 ");
		// Span lengths match their literals: "매월 " is 3 chars and the closing sentence is 15.
		// Changing either text means updating the end index, or setSpan goes out of range.
		contentGuide.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, 3, 0);
		spannableBuilder.append(contentGuide);
		
		contentGuide = new SpannableString(strCostDate);
		contentGuide.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, strCostDate.length(), 0);
		contentGuide.setSpan(new RelativeSizeSpan((float)1.1), 0, strCostDate.length(), 0);
		spannableBuilder.append(contentGuide);
		
		contentGuide = new SpannableString("일은 관리비 납부일 입니다.");
		contentGuide.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, 15, 0);
		spannableBuilder.append(contentGuide);		

		txtGuide.setText(spannableBuilder);
	}
	
	private void fillFleaMarketData(View viewMain, int nIndex,
			String strFleaMarketId, String strSubject, String strImageURL, String strPrice, String strFleaDate, String  strFleaUserId, String strFleaUserNick)
	{
		// Only indexes 0 and 1 have views in the id arrays below. The guard's upper bound allows
		// 2, which would go past the two-element arrays.
		if( null == viewMain || nIndex < 0 || 2 < nIndex ) return;
		
		TextView txtTitle = (TextView)viewMain.findViewById(R.id.ly_title_fleamarket);
		if( null != txtTitle )
		{
			txtTitle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goFleaMarketList();
				}	
			});
		}
		
		TextView imgbtnMoreFleaMarket = (TextView)viewMain.findViewById(R.id.imgbtn_more_fleamarket);
		if( null != imgbtnMoreFleaMarket )
		{
			imgbtnMoreFleaMarket.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goFleaMarketList();
				}	
			});
		}
		
		LinearLayout btnFleaMarket = (LinearLayout)viewMain.findViewById(R.id.btn_fleamarket);
		if( null != btnFleaMarket )
		{
			btnFleaMarket.setLayoutParams(m_layoutParams);
			btnFleaMarket.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goFleaMarketList();
				}	
			});
		}
		
		// 라인설정
		TextView txtMarketLine = null;
		// These index-matched id arrays map slot nIndex to that slot's divider, image, name,
		// price, nickname, date and container views.
		Integer[] arr = {R.id.txt_market_line_01, R.id.txt_market_line_02};
		txtMarketLine = (TextView)findViewById(arr[nIndex]);

		String strReturnFleaMarketId = strFleaMarketId;
		String strReturnSubject = strSubject;
		String strReturnImageURL = strImageURL;
		String strReturnPrice = strPrice;
		
		// When there is no listing id, the slot becomes a placeholder prompting the user to post.
		// Its empty id makes a tap open the edit screen instead of a detail view.
		if( false == validationData(strFleaMarketId) )
		{
			txtMarketLine.setVisibility(View.GONE);
			
			strReturnFleaMarketId = "";
			strReturnSubject = "판매글을 올려주세요.";
			strReturnImageURL = "drawable://2131231403";
			strReturnPrice = "0원";	
		}
		else
		{
			strReturnImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strReturnImageURL);
			txtMarketLine.setVisibility(View.VISIBLE);
		}
		
		ImageView imgProduct = null;
		Integer[] imgViews = {R.id.imgv_fleamarket_product_image1, R.id.imgv_fleamarket_product_image2};
		imgProduct = (ImageView)viewMain.findViewById(imgViews[nIndex]);
		ImageDrawablerounding(imgProduct, null, null);
		if( null != imgProduct )
		{	
			// The tag holds the URL last sent to this ImageView, so the image is only reloaded
			// when the URL changes. This prevents repeated refreshes from reloading the same image
			// or causing flicker.
			String strTag = (String)imgProduct.getTag();
			if( null == strTag ) strTag = "";
			
			if( false == strTag.contentEquals(strReturnImageURL) )
			{
				imgProduct.setTag(strReturnImageURL);		
				String strImgQuery = strReturnImageURL;
				ImageLoader.getInstance().displayImage(strImgQuery, imgProduct, ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(),
						null);
			}
		}
		
		TextView txtProductName = null;
		Integer[] txtProduct = {R.id.txtv_fleamarket_product_name1, R.id.txtv_fleamarket_product_name2};
		txtProductName = (TextView)viewMain.findViewById(txtProduct[nIndex]);
		if( null != txtProductName )
		{
			if (strReturnSubject == "판매글을 올려주세요.") {
				String strSample = "판매글을 올려주세요.";
				txtProductName.setText(strSample);
			} else {
				txtProductName.setText(strReturnSubject);
			}
		}
		
		TextView txtProductPrice = null;
		Integer[] txtPrice = {R.id.txtv_fleamarket_product_price1, R.id.txtv_fleamarket_product_price2};
		txtProductPrice = (TextView)viewMain.findViewById(txtPrice[nIndex]);
		if( null != txtProductPrice )
			txtProductPrice.setText(StringUtility.getOnlyPricePattern(strReturnPrice));
		
		TextView txtFleaUserNick = null;
		Integer[] txtUserNick = {R.id.txt_fleaUserNick, R.id.txt_fleaUserNick2 };
		txtFleaUserNick = (TextView)viewMain.findViewById(txtUserNick[nIndex]);
		if( null != txtFleaUserNick )
		{
			txtFleaUserNick.setText(strFleaUserNick);
		}
		
		// The divider is hidden whenever no seller nickname is shown, even for a valid listing.
		if (txtFleaUserNick.getText().toString().contentEquals("")){
			txtMarketLine.setVisibility(View.GONE);
		}
		
		TextView txtFleaDate = null;
		Integer[] txtFDate = {R.id.txt_fleaDate, R.id.txt_txt_fleaDate2 };
		txtFleaDate = (TextView)findViewById(txtFDate[nIndex]);
		if( null != txtFleaDate )
		{
			txtFleaDate.setText(DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss_Main(strFleaDate));
		}
		
		LinearLayout lyProduct = null;
		Integer[] marketPalceIds = { R.id.ly_fleamarket_product1, R.id.ly_fleamarket_product2 };
		lyProduct = (LinearLayout)viewMain.findViewById(marketPalceIds[nIndex]);
		if( null != lyProduct )
		{
			// The listing id is kept in the content description so the shared click listener can
			// read it back from the tapped view without a captured variable.
			lyProduct.setContentDescription(strReturnFleaMarketId);
			
			lyProduct.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String strProductId = v.getContentDescription().toString();
					
					if( false == validationData(strProductId) )
					{
						goFleaMarketEdit();
					}
					else
					{
						goFleaMarketDetail(strProductId);
					}
				}	
			});
		}
	}
	
	
}
