/*
 * Shows a line of display metrics and three tappable menu rows; a tap posts a page request to
 * "MAIN" over EventBus. onCreateView only inflates the layout. onActivityCreated reads the
 * CALLED_BY argument, registers this fragment on EventBus and calls initWidget. initWidget finds
 * its views through mContext, so it needs the fragment's view to already be attached to the
 * activity, and it sets this fragment as the click listener of the three rows.
 */
package kr.talmelia.app.frag;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_DisplayInfoVO;
import kr.talmelia.lib.FragmentBase;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragMenu extends FragmentBase implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_menu, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        mCalledBy = GlobalLib.IsNull(getArguments().getString("CALLED_BY"), "");
        try {
            // The guard avoids a second registration, which EventBus would reject; onDestroy
            // removes the registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initWidget();
        } catch (Exception ex) {
            GlobalLib.AlertDialog(mAlertDialog, ex.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only messages addressed to "FRAG_MENU" are inspected, and the one matched message
        // currently runs no code.
        if ("FRAG_MENU".equals(event.calledby)) {
            if ("OPEN_DEALBOOK_SALE".equals(event.message)) {
            }
        }
    }

    /**
     * The www row asks "MAIN" for PAGE_ORDER_LIST; the band row and the kas row both post
     * PAGE_BAND_LIST.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.frag_menu_www_linear) {
            EventBus.getDefault().post(new MessageEvent("MAIN", "PAGE_ORDER_LIST"));
        } else if (v.getId() == R.id.frag_menu_band_linear) {
            EventBus.getDefault().post(new MessageEvent("MAIN", "PAGE_BAND_LIST"));
        } else if (v.getId() == R.id.frag_menu_kas_linear) {
            EventBus.getDefault().post(new MessageEvent("MAIN", "PAGE_BAND_LIST"));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    // 버튼 화면에 뿌려주기
    void initWidget() {
        TextView tv_DisplayText = (TextView) mContext.findViewById(R.id.frag_menu_display_text);
        bb_DisplayInfoVO dis = GlobalLib.getDiaplayInfo(mContext);
        String sRealDPI = mSM.getDisplayDPI() + "dpi";
        // Example: 320 dpi with a height of 640.7 dp and a width of 360.0 dp gives "320dpi: 640,
        // 360", with the height first and both values floored.
        tv_DisplayText.setText(sRealDPI + ": " + (int) Math.floor(dis.dpHeight) + ", " + (int) Math.floor(dis.dpWidth));

        // One variable is reused to wire all three rows to this fragment's onClick.
        LinearLayout m_Linear = null;
        m_Linear = (LinearLayout) mContext.findViewById(R.id.frag_menu_www_linear);
        m_Linear.setOnClickListener(this);
        m_Linear = (LinearLayout) mContext.findViewById(R.id.frag_menu_band_linear);
        m_Linear.setOnClickListener(this);
        m_Linear = (LinearLayout) mContext.findViewById(R.id.frag_menu_kas_linear);
        m_Linear.setOnClickListener(this);
    }

    void CheckedBoxValue(String ResName, String Action, boolean value) {
    }

    void OpenMenuConBookSale() {
    }

    /**
     * Same dialog ids as in the help list: 0 builds an unshown spinner, and 4 shows a
     * non-cancelable dialog with the custom layout but leaves the default window background in
     * place.
     */
    protected Dialog showDialog(int id) {
        switch (id) {
            case 0:
                mProgress = new ProgressDialog(mContext);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setTitle("통신중입니다.");
                mProgress.setMessage("잠시만 기다려주세요...");
                return mProgress;
            case 4:
                mProgress = new ProgressDialog(mContext);
                mProgress.show();
                mProgress.setContentView(R.layout.custom_progressdialog);
                mProgress.setCancelable(false);
                return mProgress;
        }
        return null;
    }
}
