/*
 * Shows a server-supplied notice from a bb_NotifyVO. Depending on noti_gbn, it appears either as a
 * plain title and text or as a web page, and the dialog closes when the close label is touched.
 */
package kr.talmelia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_NotifyVO;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;

public class DialogNotify extends DialogBase implements OnTouchListener
{
	TextView	mtv_Close;
	TextView	mtv_Exit;
	/**
	 * The constructor overwrites this default with the notice it is given.
	 */
	bb_NotifyVO	mNotifyVO = new bb_NotifyVO();
	Context		mContext;

	public DialogNotify(Context context, bb_NotifyVO vo)
	{
		super(context);
		mContext = context;
		mNotifyVO = vo;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_notify);

		LinearLayout linear = (LinearLayout)findViewById(R.id.dialog_notify_textview_linear);
		
		TextView title_tv = (TextView) findViewById(R.id.dialog_notify_title_text);
		TextView contents_tv = (TextView)findViewById(R.id.dialog_notify_contents_text);
		
		LinearLayout webview_linear = (LinearLayout) findViewById(R.id.dialog_notify_webview_linear);
		WebView webview = (WebView) findViewById(R.id.dialog_notify_webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webview.setWebViewClient(new WebViewClient());
		WebSettings set = webview.getSettings();
		set.setJavaScriptEnabled(true);	// 자바스크립트 사용허가.  Javascript 사용하면 setJavaScriptEnables(true)로 옵션 설정
		
		// A noti_gbn of 1 shows the text container and 2 shows the web container; any other value
		// changes neither visibility and loads nothing.
		if(mNotifyVO.noti_gbn == 1) {
			linear.setVisibility(View.VISIBLE);
			webview_linear.setVisibility(View.GONE);
			
			title_tv.setText(mNotifyVO.noti_title);
			contents_tv.setText(mNotifyVO.noti_contents.replace("\u0018\u0019", "\n"));
		}
		else if(mNotifyVO.noti_gbn == 2) {
			linear.setVisibility(View.GONE);
			webview_linear.setVisibility(View.VISIBLE);
			
			//보여줄 사이트에 대한 주소를 대입하고 실행
			webview.loadUrl(mNotifyVO.noti_url);
		}
		

		mtv_Close = (TextView) findViewById(R.id.dialog_notify_close_text);
		mtv_Close.setOnTouchListener(this);

		String exit_yn = mNotifyVO.noti_exit;
		// A noti_exit of Y only relabels the close text; the touch handler still just dismisses.
		if ("Y".equals(exit_yn)) 
		{
			mtv_Close.setText("앱 종료");
		}

		return;
	}

	/**
	 * Dismisses on the first touch event of any action, including the initial press, and returns
	 * false so the event is not consumed.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v == mtv_Close) 
		{
			DialogDismisser.dismiss(this);
		}

		return false;
	}
}
