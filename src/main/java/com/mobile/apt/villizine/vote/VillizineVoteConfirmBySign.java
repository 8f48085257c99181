/*
 * Screen where the user draws a signature on a VillizineSignView and then either clears it or
 * saves it as a JPEG in the app's external files directory. onRegisterHandler looks up the sign
 * view and both buttons, and onInit then attaches one shared click listener to the buttons, so
 * onInit must run after onRegisterHandler. Saving draws the view into a bitmap, names the file by
 * the save time, and reports the result in a toast.
 */
package com.mobile.apt.villizine.vote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.util.VillizineSignView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VillizineVoteConfirmBySign extends BaseActivity
{
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_vote_confirm_by_sign;
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		// 이 화면은 헤더를 별도로 설정하지 않는다.
	}

	private VillizineSignView m_signView = null;
	private Button m_btnSave = null;
	private Button m_btnClear = null;

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_signView = (VillizineSignView) findViewById( R.id.signView );
		m_btnSave = (Button) findViewById( R.id.btn_save );
		m_btnClear = (Button) findViewById( R.id.btn_clear );
	}

	@Override
	protected void onInit()
	{
		m_btnSave.setOnClickListener( m_onClickListener );
		m_btnClear.setOnClickListener( m_onClickListener );
	}

	/**
	 * One listener serves both buttons and branches on the clicked view's id. Save turns the
	 * current drawing into a file, and clear resets the sign view's canvas.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int nID = v.getId(); 

			switch( nID )
			{
			case R.id.btn_save:
				if( m_signView != null ) saveView( m_signView );
				break;
			case R.id.btn_clear:
				if( m_signView != null ) m_signView.clearCanvas();
				break;
			}
		}
	};
	
	/**
	 * Captures exactly what the view currently draws, at its on-screen size. The view must already
	 * be laid out, because Bitmap.createBitmap rejects a zero width or height.
	 */
	private void saveView( View viewSign_ )
	{
		// 뷰의 크기로 비트맵을 만들어 뷰를 그린다.
	    Bitmap viewBmp = Bitmap.createBitmap( viewSign_.getWidth(), viewSign_.getHeight(), Bitmap.Config.ARGB_8888 );

	    Canvas canvas = new Canvas( viewBmp );
	    viewSign_.draw( canvas );

	    String strFileName = "";
	    
	    // 파일명을 저장 시각(일시)으로 부여한다.
	    long now = System.currentTimeMillis();
	    Date date = new Date( now );
	    // The pattern yields 12 digits, from two-digit year to seconds, so the name is "votesign_"
	    // plus those digits plus ".jpg". Two saves within the same second get the same name, and
	    // the second write replaces the first file.
	    SimpleDateFormat sdf = new SimpleDateFormat( "yyMMddHHmmss" );
	    String strFilenameByDate = sdf.format(date);
	    
		strFileName = "votesign_" + strFilenameByDate + ".jpg";
		File imageFile = new File( getExternalFilesDir( null ), strFileName );
	
	    try
	    {
	        FileOutputStream fOut = new FileOutputStream( imageFile );
	        // JPEG quality 85 on the 0 to 100 scale trades some detail for a smaller file.
	        viewBmp.compress( Bitmap.CompressFormat.JPEG, 85, fOut );
	        fOut.close();
	    }
	    catch( Exception e )
	    {
	        Toast.makeText( this, "저장실패:" + strFileName , Toast.LENGTH_SHORT).show();
	        return;
	    }
	    
	    // This toast is shown only when the write above completed without an exception.
	    Toast.makeText( this, "저장완료:" + strFileName , Toast.LENGTH_SHORT).show();
	}
}
