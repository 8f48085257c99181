/*
 * Lists the household members registered to the logged-in user's apartment, dong and ho in a
 * RecyclerView. If no one is logged in at init, the splash activity is started for a result and
 * fetching is held back until it returns RESULT_OK. selectListItems posts select_residentlist with
 * those three values. m_handler then splits the flat DATA list into rows of seven fields, masks
 * each phone number and appends the rows to m_Rowitem. Finally it moves the current user's row to
 * the front and notifies the adapter.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.smartdoor.util.VerticalDividerItemDecoration;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VillizineResidentInfo extends BaseActivity {

    /**
     * Request code used for the splash activity and matched in onActivityResult.
     */
    private static final int SPLASH = 0;
    private RecyclerView m_listResidentInfo=null;
    private ArrayList<VillizineResidentInfoRowItem> m_Rowitem=null;
    private VillizineResidentInfoAdapter m_Adapter=null;
    private static final String TAG="VillizineResidentInfo";
    /**
     * While false, refresh does nothing. It is false only between starting the splash and that
     * splash returning RESULT_OK.
     */
    private boolean m_bSplashActivity = true;;



    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_listResidentInfo=findViewById(R.id.rv_residentinfo);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;
        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("우리집 세대원 보기");
    }

    @Override
    protected int getContentViewResource() {return R.layout.villizine_residentinfo_list;}

    @Override
    protected void onInit() {

        // The rest of onInit still runs, so the list and adapter are built even when a login is
        // pending.
        if(!g_App.isLogin())
        {
            Intent it = new Intent(this, VillizineSplash.class);
            startActivityForResult(it, SPLASH);
            m_bSplashActivity = false;
        }




        // The handler appends rows to this list and then calls notifyDataSetChanged on the adapter
        // built from it.
        m_Rowitem = new ArrayList<VillizineResidentInfoRowItem>();
        m_Rowitem.clear();
        LinearLayoutManager layoutmanager = new LinearLayoutManager(m_context, LinearLayoutManager.VERTICAL, false);
        m_Adapter = new VillizineResidentInfoAdapter(this, m_Rowitem);
        m_listResidentInfo.setLayoutManager(layoutmanager);
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration(5.0f, 0xfff7f7f7);
        m_listResidentInfo.addItemDecoration(itemDecoration);

        m_listResidentInfo.setAdapter(m_Adapter);
        // When a login is pending, this call returns at once; the fetch happens from
        // onActivityResult instead.
        refresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result leaves the list empty and m_bSplashActivity false.
        if(resultCode != RESULT_OK)
            return;

        switch(requestCode)
        {
            case SPLASH:
                m_bSplashActivity = true;
                refresh();
                break;
        }
    }

    private void refresh()
    {
        // 로그인 체크
        if(!m_bSplashActivity)
            return;


        selectListItems();
    }



    @Override
    public void onBackPressed() { super.onBackPressed();}



    //아이디에 연동된 세대원이 나타나도록
    private void selectListItems()
    {


        String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";


        String sid = "";
        String strAptCode="";
        String strHo = "";
        String strDong="";
        VillizineUserInfo userinfo = g_App.getLoginUserInfo();
        // Dong and ho are copied only when the apartment code is non-null; otherwise all three are
        // sent as empty strings.
        if(userinfo != null) {


            if (userinfo.strAptCode != null) {
                strAptCode=userinfo.strAptCode;
                strDong=userinfo.strDong;
                strHo=userinfo.strHo;
            }
        }


        sid = "select_residentlist";


        startService();

        HttpEncryptCommThread comm = new HttpEncryptCommThread(this,m_handler);
        comm.setStrPostURL(strURL);

        comm.setBuffer("SID", sid);
        comm.setBuffer("AptCode",strAptCode);
        comm.setBuffer("UserDong",strDong);
        comm.setBuffer("UserHo",strHo);

        comm.start();
    }


    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // endService runs for every reply, pairing with startService in selectListItems.
            endService();

            Bundle bundle = msg.getData();

            if (bundle == null)
                return;



            String strNetwork = bundle.getString("NETWORK");
            // 네트워크 연결상태 확인
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }



            String strResult = bundle.getString("RESULT");
            if (strResult == null || strResult.contentEquals("SUCCESS") == false) {
                String strError = bundle.getString("ERRMSG");
                new AlertDialog.Builder(VillizineResidentInfo.this, R.style.custom_alert)
                        .setMessage(VillizineErrorCode.getDefaultErrorMessage() + '\n' + strError)
                        .setPositiveButton(R.string.confirm, null).show();
                return;
            }

            String strRowCount = bundle.getString("ROW_COUNT");
            String strColCount = bundle.getString("COL_COUNT");

            if (strRowCount == null || strRowCount.contentEquals("") || strColCount==null || strColCount.contentEquals(""))
            {
                return;
            }

            int nRow=Integer.parseInt(strRowCount);

            if(nRow<=0)
                return;

            int nCol=Integer.parseInt(strColCount);

            // Exactly seven columns are required, which matches the seven fields read for each row
            // below.
            if (nCol <= 0 || nCol != 7)
                return;



            List<String> lstArray = bundle.getStringArrayList("DATA");
            if (lstArray == null || lstArray.size() <= 0)
                return;


            String strResidentInfoUserId,strResidentInfoName,strNickName,strProfile,strDate,strUserCellPhone,strRepresent;
            // pos starts at -1, so the first row reads indices 0 to 6. For 14 values, the pass at
            // -1 reads 0 to 6, the pass at 6 reads 7 to 13, and the loop stops at 13, which is
            // size - 1.
            int pos=-1;

            while(pos < lstArray.size()-1)
            {
                strResidentInfoUserId=lstArray.get(pos+1);
                strResidentInfoName=lstArray.get(pos+2);
                strNickName=lstArray.get(pos+3);
                strProfile=lstArray.get(pos+4);
                strDate=lstArray.get(pos+5);
                strUserCellPhone=lstArray.get(pos+6);

                // 휴대폰 번호 가운데 자리 가림
                if (strUserCellPhone.length() >= 7) {
                    // Keeps the first 3 and the last 4 characters. For example, "01012345678" becomes
                    // "010-****-5678". A number shorter than 7 characters is shown as it is.
                    strUserCellPhone=strUserCellPhone.substring(0,3)+"-****-"+strUserCellPhone.substring(strUserCellPhone.length()-4);
                }

                strRepresent=lstArray.get(pos+7);
                // Rows are appended to the list that the adapter was built from.
                m_Rowitem.add(new VillizineResidentInfoRowItem(strResidentInfoUserId,strResidentInfoName,strNickName,strProfile,strDate,strUserCellPhone,strRepresent));

                pos=pos+7;
            }

            /* Setting 되는 자신과 ArrayList 상의 자신의 위치를 알아낸다.*/
            String strUserId ="";

            // The user id is taken only when the apartment code is non-null; otherwise "" is
            // matched.
            VillizineUserInfo userInfo = g_App.getLoginUserInfo();
            if(userInfo != null && userInfo.strAptCode != null){
                strUserId = userInfo.strUserId;
            }

            // iTempMe defaults to 0 and keeps the last matching index, so with no match the swap
            // below is swap(0, 0) and changes nothing.
            int iTempMe = 0;
            for(int iMe = 0; iMe< m_Rowitem.size(); iMe++) {
                if(m_Rowitem.get(iMe).getResidentInfoUserId().contentEquals(strUserId)) {
                    iTempMe = iMe;
                }
            }
            /*가져온 배열에서 제일 앞줄과 iTempMe번째 줄의 위치를 바궈준다.*/
            Collections.swap(m_Rowitem, iTempMe, 0);


            // The full-list notify redraws the appended rows and the reordered first row together.
            m_Adapter.notifyDataSetChanged();

        }

    };

}
