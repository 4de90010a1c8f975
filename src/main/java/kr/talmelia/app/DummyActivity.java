/*
 * Opens the order-information dialog for the order number passed in the ORDERNO intent extra and
 * finishes the activity when that dialog closes. A missing or empty number finishes the activity
 * at once. Dismissing, cancelling and saving the dialog each call finish(), so the activity never
 * outlives the dialog.
 */
package kr.talmelia.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kr.talmelia.app.dialog.DialogOrderInfo;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.GlobalLib;

public class DummyActivity extends ActivityBase {
    DialogOrderInfo mDialogOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
        setContentView(R.layout.dummyactivity);

        // GlobalLib.IsNull receives "" as its fallback. An empty result ends the activity before
        // any dialog opens, and the return skips OpenDialogOrderInfo.
        String orderno = GlobalLib.IsNull(getIntent().getStringExtra("ORDERNO"), "");
        if ("".equals(orderno)) {
            finish();
            return;
        }
        OpenDialogOrderInfo(orderno);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void OpenDialogOrderInfo(String orderno) {
        mDialogOrderInfo = new DialogOrderInfo(mContext, orderno);
        mDialogOrderInfo.setTitle("주문정보");
        mDialogOrderInfo.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
        mDialogOrderInfo.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Touching outside the dialog or pressing back cancels it, and the cancel listener then
        // finishes the activity.
        mDialogOrderInfo.setCanceledOnTouchOutside(true);
        mDialogOrderInfo.setCancelable(true);
        mDialogOrderInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mDialogOrderInfo.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // The saved index and order are not used. A save only closes this host activity.
        mDialogOrderInfo.setSaveCompleteEvent(new DialogOrderInfo.SaveCompleteListener() {
            @Override
            public void OnSaveCompleteEvent(int iIdx, bb_OrderVO order) {
                finish();
            }
        });
        mDialogOrderInfo.show();
    }

    // Dialog가 생성됨
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the two progress styles for showDialog and stores each in mProgress. Unlike the
        // version in CustomerList, the titled spinner here also ignores touches outside it.
        switch (id) {
            case PROGRESS_DIALOG:
                mProgress = new ProgressDialog(mContext);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setTitle("통신중입니다.");
                mProgress.setMessage("잠시만 기다려주세요...");
                return mProgress;
            case PROGRESS_DIALOG_NOTITLE:
                mProgress = new ProgressDialog(mContext);
                mProgress.show();
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgress.setContentView(R.layout.custom_progressdialog);
                mProgress.setCancelable(false);
                return mProgress;
        }
        return null;
    }
}
