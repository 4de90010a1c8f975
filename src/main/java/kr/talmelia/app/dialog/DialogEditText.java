/*
 * Shows a titled text editor prefilled from the given object and, on OK, writes the edited text
 * back into that object, passes it to the listener when one is set, and closes.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_DialogEditTextVO;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;

public class DialogEditText extends DialogBase implements View.OnTouchListener {

	TextView mtv_Title;
	LinearLayout mll_Close;
	EditText med_Contents;
	Button mbt_Close, mbt_OK;
	/**
	 * Replaced by the constructor argument, so the caller's object receives the edited contents.
	 */
	bb_DialogEditTextVO mDialogEditTextVO = new bb_DialogEditTextVO();
		
	public interface SaveCompleteListener { 
		void OnSaveCompleteEvent(bb_DialogEditTextVO objVO);
	}
	
	public DialogEditText(Context context , bb_DialogEditTextVO objVO) {
		super(context);
		mContext = context;
		mDialogEditTextVO = objVO;
	}

	private SaveCompleteListener mSaveCompleteListener;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Empty contents pick the small layout and anything else, including null, the large one;
		// both must use the same view ids.
		if("".equals(mDialogEditTextVO.contents)){
			setContentView(R.layout.dialog_edittext);	
		} else {
			setContentView(R.layout.dialog_edittextlarge);
		}
			
		mtv_Title = (TextView) findViewById(R.id.dialog_edittext_title_text);
		mll_Close = (LinearLayout) findViewById(R.id.dialog_edittext_close_linear);
		mll_Close.setOnTouchListener(this);
		med_Contents = (EditText) findViewById(R.id.dialog_edittext_contents_text);
		mbt_Close = (Button) findViewById(R.id.dialog_edittext_close_button);
		mbt_Close.setOnTouchListener(this);
		mbt_OK = (Button) findViewById(R.id.dialog_edittext_ok_button);
		mbt_OK.setOnTouchListener(this);
		
		mtv_Title.setText(mDialogEditTextVO.title);
		med_Contents.setText(mDialogEditTextVO.contents);
		// The cursor starts at the end of the prefilled text.
		GlobalLib.setSelectionEnd(med_Contents);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) { // setOnTouchListener 사용
		// Only the down event acts, so one press saves and closes once.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
		if (v == mll_Close) {
			DialogDismisser.dismiss(this);
		} else if (v == mbt_Close) {
			DialogDismisser.dismiss(this);
		} else if (v == mbt_OK) {
			// The text is copied only when a listener is set, but the dialog closes either way.
			if(mSaveCompleteListener != null){
				mDialogEditTextVO.contents = med_Contents.getText().toString();
				mSaveCompleteListener.OnSaveCompleteEvent(mDialogEditTextVO);
			}
			DialogDismisser.dismiss(this);
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
	
	public void setSaveCompleteEvent(SaveCompleteListener event) {
		mSaveCompleteListener = event;
	}
}
