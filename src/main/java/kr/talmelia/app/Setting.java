/*
 * Fills the form from the values stored in mSM when it is created and writes them back on save.
 * The height change is also posted over EventBus, so an open order list can react without being
 * restarted. Logout asks first, then restarts the app at Login.
 */
package kr.talmelia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.greenrobot.eventbus.EventBus;

import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.MessageEvent;

/**
 * 환경설정: the order-card height of the order list, the default printer brand and IP offered when
 * the printer list is empty, and the logout.
 */
public class Setting extends ActivityBase {
	EditText med_UrlItemHeight, med_PrinterIP;
	Spinner msp_PrinterGbn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();
	}

	private void initView() {
		med_UrlItemHeight = (EditText) findViewById(R.id.setting_url_item_height_edit);
		// The stored int is shown as text; saveSetting parses it back with Integer.valueOf.
		med_UrlItemHeight.setText(mSM.getUrlItemHeight() + "");

		msp_PrinterGbn = (Spinner) findViewById(R.id.setting_printer_gbn_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.PrinterGbn, R.layout.spinner_item);
		msp_PrinterGbn.setAdapter(adapter);
		// The spinner position itself is what is stored as the printer brand, so the order of
		// R.array.PrinterGbn must match the stored values.
		msp_PrinterGbn.setSelection(mSM.getPrinterGbn());

		med_PrinterIP = (EditText) findViewById(R.id.setting_printer_ip_edit);
		med_PrinterIP.setText(mSM.getPrinterip());

		((Button) findViewById(R.id.setting_save_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSetting();
			}
		});

		((Button) findViewById(R.id.setting_logout_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogOut();
			}
		});

		((Button) findViewById(R.id.setting_close_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void saveSetting() {
		// An empty height stops the save before anything is written, so the printer fields are not
		// saved either.
		if (GlobalLib.IsNull(med_UrlItemHeight, mDialog, "주문서 높이를 입력하세요.")) return;

		// The order list re-reads the height when it receives ITEM_HEIGHT_CHANGED.
		mSM.setUrlItemHeight(Integer.valueOf(med_UrlItemHeight.getText().toString()));
		EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "ITEM_HEIGHT_CHANGED"));

		// Stored as the selected position, to match setSelection in initView.
		mSM.setPrinterGbn(msp_PrinterGbn.getSelectedItemPosition());
		mSM.setPrinterIP(med_PrinterIP.getText().toString());
		GlobalLib.Toast(mContext, GlobalLib.MESSAGE_OK);
	}

	// 로그아웃: 작업을 모두 닫고 로그인화면을 다시 연다.
	private void LogOut() {
		new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.app_label))
				.setIcon(R.mipmap.ic_icon)
				.setMessage("로그아웃 하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// finishAffinity closes this activity and the ones below it in the task
						// before Login opens. The CALLED_BY extra marks that start as a logout.
						finishAffinity();
						Intent intent = new Intent(getApplicationContext(), Login.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("CALLED_BY", "SETTING_LOGOUT");
						startActivity(intent);
					}
				})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}
