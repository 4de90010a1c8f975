/*
 * Shows the printers kept on the server in a dialog and lets the user add, edit or delete them.
 * savePrinters sends each request and, for a select, refills arPrinters in place; PrintersAdapter
 * draws that same list, so one notifyDataSetChanged call shows the new rows. mPrintersVO is the
 * printer the form is editing, and mJobGbn decides whether Save inserts it or updates it. After
 * any insert, update or delete succeeds, the list is fetched again and SaveCompleteListener is
 * told. onCreate must build the list view before its first select, because the select handler
 * writes to mPrintersList and mPrintersAdapter.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_PrintersVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogPrinterList extends DialogBase implements View.OnTouchListener {
    /**
     * Printer the form is editing; its seqno goes out as p4 on every request. It is a fresh object
     * in insert mode, or the list element itself once a row is picked.
     */
    bb_PrintersVO mPrintersVO = new bb_PrintersVO();
    /**
     * The constructor with a list stores the caller's list here, so a select clears and refills
     * that same list.
     */
    ArrayList<bb_PrintersVO> arPrinters = new ArrayList<>();
    ListView mPrintersList;
    PrintersAdapter mPrintersAdapter;

    /**
     * Spinner position of the chosen brand; it is sent as p5 and compared with
     * AppLib.PRINTER_SEWWOO to decide whether an IP address is required.
     */
    int mPrinterBrand = 0;

    Button mbt_Save;
    Button mbt_Delete;
    Button mbt_Close;
    Spinner msp_Printer;
    EditText med_IpAddress;
    EditText med_Location;
    ImageView miv_Add;

    /**
     * Set after a successful insert, update or delete; Close then takes the dismiss path instead
     * of the cancel path.
     */
    Boolean mIsSaved = false;

    /**
     * Only JOB_INSERT and JOB_UPDATE change the buttons, in ChangeJobGbn, and only they are acted
     * on by Save.
     */
    int mJobGbn = GlobalLib.JOB_INSERT; // 1:프린터 조회 2:프린터 등록 3:프린터 수정 4:프린터 삭제
    int mJobGbnProcessed = -1; // SetAdapter에서 mJobGbnProcessed값이 4이면 마지막 프린터(없으면 신규)를 선택함.
    /**
     * Row painted as selected by getView; -1 means no row is highlighted.
     */
    int mSelectedRow = 0;

    public DialogPrinterList(Context context) {
        super(context);
        mContext = context;
    }

    public DialogPrinterList(Context context, ArrayList<bb_PrintersVO> arP) {
        super(context);
        mContext = context;
        mJobGbn = GlobalLib.JOB_INSERT;
        arPrinters = arP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_printerlist);

        // The adapter must exist before the select below, because a successful select clears the
        // list and calls mPrintersAdapter.notifyDataSetChanged.
        SetAdapter(arPrinters);
        savePrinters(GlobalLib.JOB_SELECT);

        miv_Add = (ImageView) findViewById(R.id.dialog_itemset_add_sellingprice_image);
        miv_Add.setOnTouchListener(this);

        msp_Printer = (Spinner) this.findViewById(R.id.dialog_printerlist_printer_gbn_spinner);
        ArrayAdapter<CharSequence> spPrinterGbnAdapter = ArrayAdapter.createFromResource(mContext,
                R.array.PrinterGbn, R.layout.spinner_item);
        msp_Printer.setAdapter(spPrinterGbnAdapter);
        msp_Printer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                try {
                    mPrinterBrand = position;
                } catch (Exception e) {
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        med_Location = (EditText) findViewById(R.id.dialog_printerlist_location_edit);
        med_IpAddress = (EditText) findViewById(R.id.dialog_printerlist_ipaddress_edit);

        // When no printers exist yet, the form starts from the printer kept in mSM; otherwise the
        // spinner starts at position 0.
        int nPrinterGbn = 0;
        String sPrinterip = mSM.getPrinterip();
        int nPrinterGbn2 = mSM.getPrinterGbn();

        if (arPrinters.size() == 0) {
            if (!"".equals(sPrinterip)) {
                if ("192.168.1.101".equals(sPrinterip))  {
                    med_IpAddress.setText(sPrinterip);
                } else {
                    if (nPrinterGbn2 == 1) nPrinterGbn2 = 0;
                    med_IpAddress.setText(sPrinterip);
                }
            }

            // A stored brand of -1 means none was kept; the brand then comes from mcode, so an
            // mcode of 10026 or less gives 1 and anything larger gives 0.
            if (nPrinterGbn2 == -1) {
                nPrinterGbn = Integer.valueOf(mSM.getMcode()) <= 10026 ? 1 : 0;
            } else {
                nPrinterGbn = nPrinterGbn2;
            }
        }

        msp_Printer.setSelection(nPrinterGbn);

        // Each keypad button below appends its character to the IP field through setIpAddress.
        Button tx_IpAddress_0 = (Button) findViewById(R.id.dialog_printerlist_0_text);
        tx_IpAddress_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("0");
            }

        });

        Button tx_IpAddress_1 = (Button) findViewById(R.id.dialog_printerlist_1_text);
        tx_IpAddress_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("1");
            }

        });

        Button tx_IpAddress_2 = (Button) findViewById(R.id.dialog_printerlist_2_text);
        tx_IpAddress_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("2");
            }

        });

        Button tx_IpAddress_3 = (Button) findViewById(R.id.dialog_printerlist_3_text);
        tx_IpAddress_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("3");
            }

        });
        Button tx_IpAddress_4 = (Button) findViewById(R.id.dialog_printerlist_4_text);
        tx_IpAddress_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("4");
            }

        });

        Button tx_IpAddress_5 = (Button) findViewById(R.id.dialog_printerlist_5_text);
        tx_IpAddress_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("5");
            }

        });
        Button tx_IpAddress_6 = (Button) findViewById(R.id.dialog_printerlist_6_text);
        tx_IpAddress_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("6");
            }

        });
        Button tx_IpAddress_7 = (Button) findViewById(R.id.dialog_printerlist_7_text);
        tx_IpAddress_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("7");
            }

        });
        Button tx_IpAddress_8 = (Button) findViewById(R.id.dialog_printerlist_8_text);
        tx_IpAddress_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("8");
            }

        });
        Button tx_IpAddress_9 = (Button) findViewById(R.id.dialog_printerlist_9_text);
        tx_IpAddress_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("9");
            }

        });
        Button tx_IpAddress_dot = (Button) findViewById(R.id.dialog_printerlist_dot_text);
        tx_IpAddress_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress(".");
            }

        });
        Button tx_IpAddress_BS = (Button) findViewById(R.id.dialog_printerlist_s1_text);
        tx_IpAddress_BS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIpAddress("BACK SPACE");

            }
        });

        // A long press on backspace clears the whole field; returning true stops the plain click
        // from also removing a character.
        tx_IpAddress_BS.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                med_IpAddress.setText("");
                return true;
            }
        });

        mbt_Delete = (Button) findViewById(R.id.dialog_printerlist_delete_button);
        mbt_Delete.setOnTouchListener(this);

        mbt_Save = (Button) findViewById(R.id.dialog_printerlist_save_button);
        // The list is reloaded only when the insert or update reports success, so a failed save
        // leaves the shown rows untouched.
        mbt_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJobGbn == GlobalLib.JOB_INSERT) {
                    if (savePrinters(GlobalLib.JOB_INSERT) ) { //프린터 추가
                        savePrinters(GlobalLib.JOB_SELECT);
                    }
                } else if (mJobGbn == GlobalLib.JOB_UPDATE) {
                    if (savePrinters(GlobalLib.JOB_UPDATE) ) { //프린터 수정
                        savePrinters(GlobalLib.JOB_SELECT);
                    }
                }
            }
        });
        mbt_Close = (Button) findViewById(R.id.dialog_printerlist_close_button);
        mbt_Close.setOnTouchListener(this);
        // Runs last because it sets the text and visibility of mbt_Save and mbt_Delete, which are
        // only found just above.
        ChangeJobGbn(mJobGbn);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 한 번의 터치에 한 번만 처리함.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        // Closing after a save dismisses the dialog; closing without one cancels it, so the caller
        // can tell the two apart.
        if (v == mbt_Close) {
            if (mIsSaved) {
                DialogDismisser.dismiss(this);
            } else {
                DialogDismisser.cancel(this);
            }

        } else if (v == mbt_Delete) {
            if (savePrinters(GlobalLib.JOB_DELETE) ) { // 프린터 삭제
                savePrinters(GlobalLib.JOB_SELECT);
            }
        } else if (v == miv_Add) {
            // Add puts the dialog in insert mode and clears the form; SetPrinters(-1) sets
            // mSelectedRow to -1, and the notify repaints the list without a highlighted row.
            ChangeJobGbn(GlobalLib.JOB_INSERT);
            SetPrinters(-1);
            mPrintersAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the touch unconsumed, so the view still handles the rest of the
        // gesture itself.
        return false;
    }

    /**
     * Called after a successful insert, update or delete, with the job code and mPrintersVO, the
     * same object the dialog keeps editing; it is never called for a select.
     */
    public interface SaveCompleteListener {
        void OnSaveCompleteEvent(int pJobGbn, bb_PrintersVO pPrintersVO);
    }

    private SaveCompleteListener mSaveCompleteListener;

    public void setSaveCompleteEvent(SaveCompleteListener l) {
        this.mSaveCompleteListener = l;
    }

    void ChangeJobGbn(int jobgbn) {
        mJobGbn = jobgbn;
        // Insert mode hides Delete, since the form does not yet hold a saved printer; update mode
        // shows it.
        if (mJobGbn == GlobalLib.JOB_INSERT) {
            mbt_Save.setText("추가");
            mbt_Delete.setVisibility(View.GONE);
        } else if (mJobGbn == GlobalLib.JOB_UPDATE) {
            mbt_Save.setText("수정");
            mbt_Delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the IP text one keypad key at a time: "BACK SPACE" drops the last character and does
     * nothing on an empty field, "DELETE ALL" clears it, and any other value is appended. Example:
     * "192.168" plus "." gives "192.168.", and a backspace on "10" gives "1".
     */
    void setIpAddress(String p) {
        try {
            String sIpAddress = med_IpAddress.getText().toString();
            if ("BACK SPACE".equals(p)) {
                sIpAddress = GlobalLib.IsNull(sIpAddress, "");
                if ("".equals(sIpAddress))
                    return;
                sIpAddress = sIpAddress.substring(0, sIpAddress.length() - 1); // backspace
            } else if ("DELETE ALL".equals(p)) {
                sIpAddress = ""; // delete All
            } else {
                sIpAddress = GlobalLib.IsNull(sIpAddress, "") + p;
            }
            med_IpAddress.setText(sIpAddress);
        } catch (Exception e) {
            GlobalLib.AlertDialog(mAlertDialog, e.toString());
        }
    }

    /**
     * 서버에 프린터 정보를 조회/저장한다.
     * @param jobgbn
     *            1:프린터 조회 2:프린터 등록 3:프린터 수정 4:프린터 삭제
     */
    public boolean savePrinters(int jobgbn) {
        // Recorded before the request is sent, so SetAdapter can see which job ran last, even when
        // validation below returns early.
        mJobGbnProcessed = jobgbn;
        Message msgRet = Message.obtain();

        List<NameValuePair> postdata = null;
        switch (jobgbn) {
            case GlobalLib.JOB_SELECT:
            case GlobalLib.JOB_DELETE:
                // Select and delete send only the job code, the three codes from mSM and the
                // printer's seqno as p0 to p4.
                postdata = new ArrayList<>(5);
                postdata.add(new BasicNameValuePair("p0", "" + jobgbn));
                postdata.add(new BasicNameValuePair("p1", "" + mSM.getMcode()));
                postdata.add(new BasicNameValuePair("p2", "" + mSM.getCccode()));
                postdata.add(new BasicNameValuePair("p3", "" + mSM.getUcode()));
                postdata.add(new BasicNameValuePair("p4", "" + mPrintersVO.seqno));
                break;
            case GlobalLib.JOB_INSERT:
            case GlobalLib.JOB_UPDATE:
                // Insert and update also send the brand, location, IP address and user name as p5
                // to p8.
                postdata = new ArrayList<>(9);
                // When this check fails, nothing is sent and the method returns false, so callers
                // skip the reload.
                if (mPrinterBrand == AppLib.PRINTER_SEWWOO && "".equals(GlobalLib.IsNull(med_IpAddress.getText().toString(), ""))) { //프린터 구분이 0이면 반드시 아이피를 입력해야함.
                    GlobalLib.Toast(mContext, "아이피를 입력해 주세요.");
                    return false;
                }
                postdata.add(new BasicNameValuePair("p0", "" + jobgbn));
                postdata.add(new BasicNameValuePair("p1", "" + mSM.getMcode()));
                postdata.add(new BasicNameValuePair("p2", "" + mSM.getCccode()));
                postdata.add(new BasicNameValuePair("p3", "" + mSM.getUcode()));
                postdata.add(new BasicNameValuePair("p4", "" + mPrintersVO.seqno));
                postdata.add(new BasicNameValuePair("p5", "" + mPrinterBrand));
                postdata.add(new BasicNameValuePair("p6", med_Location.getText().toString()));
                postdata.add(new BasicNameValuePair("p7", med_IpAddress.getText().toString()));
                postdata.add(new BasicNameValuePair("p8", mSM.getUserName()));
                break;
            default:
                GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), "작업구분을 확인하세요.");
                return false;
        }

        // A positive result code means the reply is placed in msgRet by SocketBase.setRetMsg;
        // otherwise msgRet gets the system error number and message for the same API.
        if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_PRINTERS_SAVE, postdata)) > 0) {
            SocketBase.setRetMsg(msgRet);
        } else {
            GlobalLib.setRetMsg(msgRet, DefineForApi.APT_PRINTERS_SAVE, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
        }
        // When the session check fails, the method returns false at once, without a toast or
        // dialog from this method.
        if (!GlobalLib.SessionCheck(mContext, msgRet)) return false;
        // arg1 is 0 on success and PE_NO_DATA when the server has no rows; any other value leaves
        // an error message string in msgRet.obj.
        if (msgRet.arg1 == 0) { // Success
            try {
                SocketBase.pRecv oRecv = (SocketBase.pRecv) msgRet.obj;
                switch (jobgbn) {
                    case GlobalLib.JOB_SELECT:
                        // An empty reply leaves the current list as it is, but the method still
                        // reports success.
                        if (!"".equals(oRecv.sData) ) {
                            // The list is cleared and refilled in place, not replaced, because
                            // PrintersAdapter holds this same list object.
                            arPrinters.clear();
                            Collection<?> tmp = GlobalLib.getObjects(bb_PrintersVO.class, oRecv.sData);
                            if (tmp.toArray().length > 0) {
                                for (int i = 0; i < tmp.toArray().length; i++) { // 프린터 정보 저장
                                    bb_PrintersVO o = (bb_PrintersVO) tmp.toArray()[i];
                                    arPrinters.add(o);
                                }
                            }
                            mPrintersList.setDivider(null);
                            mPrintersList.clearChoices();
                            mPrintersAdapter.notifyDataSetChanged();
                        }
                        break;
                    case GlobalLib.JOB_INSERT:
                    case GlobalLib.JOB_UPDATE:
                        bb_ResultVO rvo = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, oRecv.sData);
                        // This checks mJobGbn, not jobgbn. An insert takes the new seqno and the
                        // entered values; an update keeps its seqno and takes the edited brand,
                        // IP address and location, so the listener gets the saved printer.
                        if (mJobGbn == GlobalLib.JOB_INSERT) {
                            // An insert takes the seqno the server returned in int_value1, so a
                            // later update or delete refers to the new row.
                            mPrintersVO.seqno = rvo.int_value1;
                            mPrintersVO.brand = mPrinterBrand;
                            mPrintersVO.ipaddress = med_IpAddress.getText().toString();
                            mPrintersVO.location = med_Location.getText().toString();
                        } else if (mJobGbn == GlobalLib.JOB_UPDATE) {
                            mPrintersVO.brand = mPrinterBrand;
                            mPrintersVO.ipaddress = med_IpAddress.getText().toString();
                            mPrintersVO.location = med_Location.getText().toString();
                        } else if (mJobGbn == GlobalLib.JOB_DELETE) {
                            mPrintersVO.seqno = rvo.int_value1;
                            mPrintersVO.ipaddress = "";
                            mPrintersVO.location = "";
                        }
                        // mIsSaved is set before the listener runs here, but after it in the
                        // delete branch below.
                        mIsSaved = true;
                        if (mSaveCompleteListener != null)
                            mSaveCompleteListener.OnSaveCompleteEvent(jobgbn, mPrintersVO);
                        break;
                    case GlobalLib.JOB_DELETE:
                        // The listener gets mPrintersVO still holding the deleted printer's
                        // values.
                        if (mSaveCompleteListener != null)
                            mSaveCompleteListener.OnSaveCompleteEvent(jobgbn, mPrintersVO);
                        mIsSaved = true;
                        break;
                }

                // True is returned only on this path; every failure, including an exception while
                // reading the reply, falls through to return false.
                GlobalLib.Toast(getContext(), "완료처리 되었습니다.");
                return true;
            } catch (Exception e) {
                GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()),
                        "판매단가 데이타 수신처리 실패[" + e.getMessage() + "]");
            }
        } else if (msgRet.arg1 == SocketBase.PE_NO_DATA ) {
            // When a select finds no data, the list is emptied so that printers from before the
            // request do not stay on screen.
            if (jobgbn == GlobalLib.JOB_SELECT) {
                arPrinters.clear();
                mPrintersAdapter.notifyDataSetChanged();
            }
            GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
        } else {
            GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()),
                    (String) msgRet.obj);
        }
        return false;
    }

    /**
     * 현재 선택된 프린터 자료를 화면에 반영한다.
     */
    void SetPrinters(int seq) {
        // -1 clears the form with a fresh printer and no highlighted row; any other value must be
        // a valid index into arPrinters and binds the form to that list element.
        if (seq == -1) {
            mSelectedRow = -1;
            mPrintersVO = new bb_PrintersVO();
        } else {
            mSelectedRow = seq;
            mPrintersVO = arPrinters.get(mSelectedRow);
        }
        // The spinner moves to the position AppLib.getPrinterGbn gives for the stored brand, which
        // also fires the spinner listener and updates mPrinterBrand.
        msp_Printer.setSelection(AppLib.getPrinterGbn(mPrintersVO.brand));
        med_IpAddress.setText(mPrintersVO.ipaddress);
        med_Location.setText(mPrintersVO.location);
    }

    /**
     * Binds the dialog's list view to the given list; after this, the adapter and arPrinters share
     * one list object.
     */
    public void SetAdapter(ArrayList<bb_PrintersVO> ar) {
        arPrinters = ar;

        mPrintersList = (ListView) this.findViewById(R.id.dialog_printerlist_listview);
        mPrintersAdapter = new PrintersAdapter(mContext, R.layout.dialog_printerlist_context, arPrinters); // 프린터 Adapter 생성
        mPrintersList.setAdapter(mPrintersAdapter); // 프린터 리스트화면에 바인딩
        mPrintersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A plain tap only loads the printer into the form and leaves the job mode unchanged.
            // The redraw that notify requests runs after this handler, so rows are repainted with
            // the new mSelectedRow.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mPrintersAdapter.notifyDataSetChanged();
                mSelectedRow = position;   //현재 선택된 프린터 row id 저장
                mPrintersVO = arPrinters.get(position);
                msp_Printer.setSelection(AppLib.getPrinterGbn(mPrintersVO.brand));
                med_Location.setText(mPrintersVO.location);
                med_IpAddress.setText(mPrintersVO.ipaddress);
            }
        });
        mPrintersList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press switches to update mode before loading the row, so Save then edits that
            // printer and Delete becomes visible.
            public boolean onItemLongClick(AdapterView<?> adapterView, View currentTargetView, int position, long id) {
                mPrintersAdapter.notifyDataSetChanged();
                ChangeJobGbn(GlobalLib.JOB_UPDATE);
                try {
                    SetPrinters(position);
                } catch (Exception e) {
                }
                return true;
            }
        });

        // After a delete, the last printer in the list is selected, or the form is cleared when
        // the list is empty. The flag is reset so this happens only once. Example: three printers
        // left give SetPrinters(2).
        if (mJobGbnProcessed == GlobalLib.JOB_DELETE) {
            mJobGbnProcessed = -1;
            int maxId = arPrinters.size();
            if (maxId == 0) {
                SetPrinters(-1);
            } else {
                SetPrinters(maxId - 1);
            }
        }
        // Clearing choices leaves highlighting to mSelectedRow alone, through getView.
        mPrintersList.setDivider(null); //아이템 구분선 삭제
        mPrintersList.clearChoices();
        mPrintersAdapter.notifyDataSetChanged();
    }

    /**
     * 프린터 리스트뷰 Adapter Class
     * 리스트뷰 성능향상을 위해 ViewHolder를 사용하고 있다.
     */
    class PrintersAdapter extends BaseAdapter {
        Context maincon;
        LayoutInflater Inflater;
        ArrayList<bb_PrintersVO> arSrc;
        int layout;

        public PrintersAdapter(Context context, int alayout, ArrayList<bb_PrintersVO> aarSrc) {
            maincon = context;
            Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arSrc = aarSrc;
            layout = alayout;
        }

        /**
         * The row count is the current size of the shared list, so it follows each clear and
         * refill.
         */
        public int getCount() {
            return arSrc.size();
        }

        public Object getItem(int position) {
            return null;
        }

        /**
         * Row ids are just positions; the printer's seqno is not used as an id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView keeps its holder in its tag, so the three text views are found
         * once per inflated row and reused after that.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            PrinterListViewHolder vhd = null;
            if (v == null) {
                v = Inflater.inflate(layout, parent, false);
                vhd = new PrinterListViewHolder();
                vhd.tv_Brand = (TextView) v.findViewById(R.id.dialog_printerlist_context_brand_text);
                vhd.tv_Location = (TextView) v.findViewById(R.id.dialog_printerlist_context_location_text);
                vhd.tv_IpAddress = (TextView) v.findViewById(R.id.dialog_printerlist_context_ipaddress_text);
                v.setTag(vhd);
            }

            // Each row is coloured by comparing its position with mSelectedRow, so a value of -1
            // highlights no row.
            GlobalLib.setSelectedRowColor(mContext, v, position, mSelectedRow);
            vhd = (PrinterListViewHolder) v.getTag();
            // The brand code is shown as a name through AppLib.getPrinterBrandName; location and
            // IP are shown as stored.
            vhd.tv_Brand.setText(AppLib.getPrinterBrandName(arSrc.get(position).brand));
            vhd.tv_Location.setText(arSrc.get(position).location);
            vhd.tv_IpAddress.setText(arSrc.get(position).ipaddress);

            return v;
        }
    }

    /**
     * Caches the three text views of one row so getView can refill a recycled row without looking
     * them up again.
     */
    class PrinterListViewHolder {
        TextView tv_Brand = null;
        TextView tv_Location = null;
        TextView tv_IpAddress = null;
    }

}
