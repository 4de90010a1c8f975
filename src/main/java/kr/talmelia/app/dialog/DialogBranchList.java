/*
 * Shows a dialog for listing, adding and editing branches, with a list on top and a form (active
 * spinner, name box) under it. The list comes from AppLib.getBranchList and is shared by reference
 * with BranchAdapter, so clearing or refilling arBranch and then calling notifyDataSetChanged
 * redraws it. A long press on a row switches to update mode and loads that row into the form; the
 * add image switches back to insert mode with a blank form. Save sends an insert or update through
 * saveBranch. Only if that succeeds does it send a select call, which reloads the list from the
 * server, rewrites the local branch table and notifies any registered listener.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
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
import kr.talmelia.app.vo.bb_BranchVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DBHandler;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogBranchList extends DialogBase implements View.OnClickListener {
	/**
	 * Branch the form is bound to. It is a fresh object in insert mode, or the very object stored
	 * in arBranch once a row is picked, so changes made to it after a save show up in that row.
	 */
	bb_BranchVO mBranchVO = new bb_BranchVO();
	ListView mMyListView; //지점 리스트뷰
	BranchAdapter mBranchAdapter; //지점 Adapter
	ArrayList<bb_BranchVO> arBranch = new ArrayList<bb_BranchVO>();

	Button mbt_Save, mbt_Close; //저장,닫기 버튼

	ImageView miv_Add;
	Spinner msp_Active;
	EditText med_Branch;

	/**
	 * Spinner position of the active choice; AppLib.getActive turns it into the flag sent as p5
	 * and stored on the branch.
	 */
	int mActive = 0;

	/**
	 * Set by a successful insert or update; the close button dismisses when true and cancels
	 * otherwise, so callers can tell the two apart.
	 */
	Boolean mIsSaved = false;
	
	/**
	 * Mode the Save button acts in; the code here only ever sets it to insert or update, and
	 * ChangeJobGbn keeps the button label in step with it.
	 */
	int mJobGbn = GlobalLib.JOB_INSERT;  //1-List조회, 2-추가, 3-수정, 4-삭제
	/**
	 * Job of the latest saveBranch call, which picks the response branch; -1 until the first call.
	 */
	int mJobGbnProcessed = -1; 
	/**
	 * Row drawn as selected by BranchAdapter; -1 matches no row, as after the add image.
	 */
	int mSelectedRow = 0; //선택된 RowNo
	//콜백을 위한 리스너
	private SaveCompleteListener mSaveCompleteListener;
	//콜백을 위한 인터페이스
	public interface SaveCompleteListener{
		/**
		 * srcTag carries the dialog mode (insert or update) when a reload finishes, or the
		 * processed job for a delete response.
		 */
		void OnSaveCompleteEvent(int srcTag, bb_BranchVO branchVO);
	}
	public DialogBranchList(Context context, ArrayList<bb_BranchVO> arBranch) {
		super(context);
		this.mContext = context; 
		mJobGbn = GlobalLib.JOB_INSERT;
		this.arBranch = arBranch;
	}   
	public DialogBranchList(Context context){
		super(context);
		this.mContext = context; 
	}   
	@Override                                                                    
	public void onCreate(Bundle savedInstanceState) {                                
		super.onCreate(savedInstanceState);                                     

		setContentView(R.layout.dialog_branchlist);                              
         
		arBranch = (ArrayList<bb_BranchVO>) AppLib.getBranchList(mContext, "%");
		// SetAdapter runs before the spinner and edit box are looked up. This works only because
		// mJobGbnProcessed is still -1, so its delete block, which calls SetBranch and touches
		// those views, is skipped.
		SetAdapter(arBranch);
        
		miv_Add = (ImageView)findViewById(R.id.dialog_branchlist_add_image);            
		miv_Add.setOnClickListener(this);
		
		msp_Active = (Spinner)findViewById(R.id.dialog_branchlist_active_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.ActiveGbn, R.layout.spinner_item);
		msp_Active.setAdapter(adapter);
        msp_Active.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try{
					mActive = position;
				}catch(Exception e){
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
		med_Branch = (EditText)findViewById(R.id.dialog_branchlist_branch_edit);
		

		mbt_Save = (Button)findViewById(R.id.dialog_branchlist_save_button);
		
		mbt_Save.setOnClickListener(this); 
		mbt_Close = (Button)findViewById(R.id.dialog_branchlist_close_button);
		mbt_Close.setOnClickListener(this); 
		
		// Must come after mbt_Save is found, since it sets the button's label for the starting
		// mode.
		ChangeJobGbn(mJobGbn);
	}                          
	public void onClick(View view) {                         
		if (view.getId()==R.id.dialog_branchlist_add_image){     //추가 이미지
			ChangeJobGbn(GlobalLib.JOB_INSERT);
			// -1 clears the form and mSelectedRow, and the redraw removes the old row highlight.
			SetBranch(-1);
			mBranchAdapter.notifyDataSetChanged();
		}else if (view.getId()==R.id.dialog_branchlist_save_button){    	
			if(mJobGbn==GlobalLib.JOB_INSERT){
				// The reload is sent only when the save returned true; a blank name, a session
				// failure or a server error stops after the first call.
				if(this.saveBranch(GlobalLib.JOB_INSERT)) 	this.saveBranch(GlobalLib.JOB_SELECT);
			}else if(mJobGbn==GlobalLib.JOB_UPDATE){
				if(this.saveBranch(GlobalLib.JOB_UPDATE)) 	this.saveBranch(GlobalLib.JOB_SELECT);
			}
		}else if (view.getId()==R.id.dialog_branchlist_close_button){
			if(mIsSaved){
				DialogDismisser.dismiss(this);
			}else{
				DialogDismisser.cancel(this);
			}	
		}
	}
	//콜백을 위한 연결함수
	public void setSaveCompleteEvent(SaveCompleteListener SaveCompleteListener){
		mSaveCompleteListener = SaveCompleteListener;
	}
	//작업구분
	void ChangeJobGbn(int jobGbn){ //1-List조회, 2-추가(DB), 3-수정(DB), 4-삭제(DB)
		// Any value other than insert or update is stored but leaves the button label as it was.
		mJobGbn = jobGbn;
		
		if(mJobGbn==GlobalLib.JOB_INSERT){ //추가
			mbt_Save.setText("추가");
		}else if(mJobGbn==GlobalLib.JOB_UPDATE){ //수정 
			mbt_Save.setText("수정");
		}
	}
	
	//지점 Save
	public boolean saveBranch(int jobGbn){
		// Stored before the request so the response switch, and a later SetAdapter, know which job
		// ran.
		mJobGbnProcessed = jobGbn;	//List-1 , 2-Insert, 3-Update, 4-Delete
		List<NameValuePair> mParaList;  // NameValuePair : 홍길동,김길동 등의 Key-Value 값을 저장하는 객체
		Message msg = Message.obtain();
    	switch(mJobGbnProcessed){
    	    case GlobalLib.JOB_SELECT: //자료다시 읽기	
    			// A reload sends only the session codes and the current branch seqno, as p1 to p4.
    			mParaList = new ArrayList<NameValuePair>(5);
				mParaList.add(new BasicNameValuePair("p0", "" + mJobGbnProcessed));  
				mParaList.add(new BasicNameValuePair("p1", "" + mSM.getMcode()));  
				mParaList.add(new BasicNameValuePair("p2", "" + mSM.getCccode())); 
				mParaList.add(new BasicNameValuePair("p3", "" + mSM.getUcode()));	
				mParaList.add(new BasicNameValuePair("p4", "" + mBranchVO.seqno));	
    			break;
    	    case GlobalLib.JOB_INSERT:	//추가
			case GlobalLib.JOB_UPDATE: //수정
				// A blank name stops here with a toast and false; no request is sent.
				if("".equals(GlobalLib.IsNull(med_Branch.getText().toString(),""))){
					GlobalLib.Toast(mContext,"지점명을 입력해 주세요.");
    				return false;
    			}
				mParaList = new ArrayList<NameValuePair>(8);
				mParaList.add(new BasicNameValuePair("p0", "" + mJobGbnProcessed));  
				mParaList.add(new BasicNameValuePair("p1", "" + mSM.getMcode()));  
				mParaList.add(new BasicNameValuePair("p2", "" + mSM.getCccode())); 
				mParaList.add(new BasicNameValuePair("p3", "" + mSM.getUcode()));	
				mParaList.add(new BasicNameValuePair("p4", "" + mBranchVO.seqno));	
				// p5 is the active flag for the spinner position, p6 the name as typed.
				mParaList.add(new BasicNameValuePair("p5", "" + AppLib.getActive(mActive)));	
				mParaList.add(new BasicNameValuePair("p6", med_Branch.getText().toString()));	
    			break;
    		default:
    			// Any other job, delete included, is refused with an alert and false before any
    			// request.
    			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()),"작업구분을 확인하세요.");
    			return false;
    	}
    	
    	// The call blocks until the server answers. A positive return means the transport worked
    	// and the reply is copied into msg; otherwise the system error number and text are put in
    	// msg instead.
    	if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_SAVE_BRANCH,mParaList)) > 0) {
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_BRANCH, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}

		
		if(!GlobalLib.SessionCheck(mContext, msg)){ //세션처리
			return false;
		}
		
    	if (msg.arg1 == 0){
			try{
				SocketBase.pRecv recv = (SocketBase.pRecv)msg.obj;
    			switch(mJobGbnProcessed){
    	    	    case GlobalLib.JOB_SELECT: //자료다시 읽기	
    	    	    	// An empty reply leaves the current rows on screen; only a non-empty one
    	    	    	// replaces them, in the app's branch table too, and then tells the caller.
    	    	    	if(!"".equals(recv.sData)){
    	    	    		arBranch.clear();
    	    	    		// The local table is emptied before the rows are written back, so it
    	    	    		// ends up holding exactly the server's list.
    	    	    		DBHandler.deleteBranchAll();
    	    	    		Collection<bb_BranchVO> coll = GlobalLib.getObjects(bb_BranchVO.class, recv.sData); 
    	    	    	        
    	    	    		if(coll.toArray().length > 0) {
    	    	    			// Rows are added in the order returned, each both to the shown
    	    	    			// list and to the local table.
    	    	    			for(int i=0; i < coll.toArray().length; i++){
    	    	    				bb_BranchVO bvo = (bb_BranchVO)coll.toArray()[i];
    	    	    				arBranch.add(bvo);
    	    	    				DBHandler.insertBranch(bvo);
    	    	    			}
    	    	    		}
    	    	    		mMyListView.setDivider(null);
    	    	    		mMyListView.clearChoices();
    	    	    		mBranchAdapter.notifyDataSetChanged();
    	    	    		// The tag is mJobGbn, the mode before the reload, not JOB_SELECT.
    	    	    		if (mSaveCompleteListener!=null)mSaveCompleteListener.OnSaveCompleteEvent(mJobGbn, mBranchVO);
    	    	    	}
    	    			break;
    	    	    case GlobalLib.JOB_INSERT:	//추가
    				case GlobalLib.JOB_UPDATE: //수정
    					bb_ResultVO rslt = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, recv.sData);
    					// This tests the dialog mode, not the job just sent: after an update (mode
    					// 3) mBranchVO keeps its seqno and takes the saved name and active flag.
    					if(mJobGbn==GlobalLib.JOB_INSERT){	
    						// For a new branch the server's int_value1 becomes its seqno, so a
    						// later update of the same object sends that seqno as p4.
    						mBranchVO.seqno = rslt.int_value1;;
    						mBranchVO.active = AppLib.getActive(mActive);
    						mBranchVO.branch = med_Branch.getText().toString();    						
    					}else if(mJobGbn==GlobalLib.JOB_UPDATE){
    						mBranchVO.active = AppLib.getActive(mActive);
    						mBranchVO.branch = med_Branch.getText().toString();
    					}else if(mJobGbn==GlobalLib.JOB_DELETE){
    						mBranchVO.seqno = rslt.int_value1;;
    						mBranchVO.active = "Y";
    						mBranchVO.branch = "";	
    					}
    					mIsSaved = true;
    	    			break;
    	    	    case GlobalLib.JOB_DELETE:	//삭제
    					if (mSaveCompleteListener!=null)mSaveCompleteListener.OnSaveCompleteEvent(mJobGbnProcessed, mBranchVO);
    					mIsSaved = true;
    	    			break;
    	    		default:
    	    			break;
    			}
    			// Shown after every successful call, including a reload.
    			GlobalLib.Toast(getContext(),"완료처리 되었습니다.");
    			return true;
	    	}catch (Exception e){
	    		// Any exception while reading the reply ends here with its message and false.
	    		GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()),"지점 데이타 수신처리 실패["+e.getMessage()+"]");
				return false;
	    	}
		}else{ //no data found
			// No data on a reload empties the list on screen; the local table is left as it was.
			if(msg.arg1==SocketBase.PE_NO_DATA){ //List=1
				if(mJobGbnProcessed==GlobalLib.JOB_SELECT) {
					arBranch.clear();
					mBranchAdapter.notifyDataSetChanged();						
				}
				GlobalLib.Toast(mContext,"데이타가 존재하지 않습니다.");  //사용자에게 보여주는 메시지					
				return false;
			}
			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), (String)msg.obj);
			return false;
		}
	}
	
    /**
     * -1 means a new blank branch; any other value is a row index into arBranch, whose object
     * becomes mBranchVO itself, not a copy. For example, SetBranch(2) highlights row 2 and fills
     * the form from arBranch.get(2).
     */
    void SetBranch(int gbn){
    	//추가작업,수정작업에 따른 처리
    	if(gbn==-1){ //ADD
        	mSelectedRow= -1;
        	mBranchVO = new bb_BranchVO();
    	}else{ //Edit
    		mSelectedRow = gbn;
    		mBranchVO = arBranch.get(mSelectedRow);
    	}
    	// AppLib.getActiveIndex maps the stored flag back to a spinner position.
    	msp_Active.setSelection(AppLib.getActiveIndex(mBranchVO.active));
		med_Branch.setText(mBranchVO.branch);
    }
    
    public void SetAdapter(ArrayList<bb_BranchVO> ar){
    	// The adapter gets this same list, so later changes to arBranch appear after
    	// notifyDataSetChanged.
    	this.arBranch = ar;
	    //데이타 어댑터
    	mMyListView = (ListView)findViewById(R.id.dialog_branchlist_listview);
		mBranchAdapter = new BranchAdapter(mContext, R.layout.dialog_branchlist_context, arBranch);
	    mMyListView.setAdapter(mBranchAdapter);
	    
	    mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// A tap selects the row and fills the form but keeps the current mode, so the Save
			// label does not change.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBranchAdapter.notifyDataSetChanged();
				mSelectedRow = position;
				mBranchVO = arBranch.get(mSelectedRow);	

				msp_Active.setSelection(AppLib.getActiveIndex(mBranchVO.active));
				med_Branch.setText(mBranchVO.branch);
			}
	    });

	    mMyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mBranchAdapter.notifyDataSetChanged();
			    // A long press switches to update mode before loading the row.
			    ChangeJobGbn(GlobalLib.JOB_UPDATE); //수정 
			    try{
			    	SetBranch(position);	
			    }catch(Exception e){
			    }
				return true;
			}
	    }); 

	    //삭제 처리된 경우 마지막 행 선택
	    if(mJobGbnProcessed==GlobalLib.JOB_DELETE){
	    	mJobGbnProcessed=-1;
	    	int idx = arBranch.size();
	    	if(idx==0){
	    		SetBranch(-1);
	    	}else{
	    		idx = idx-1;
	    		SetBranch(idx);
	    	}
	    }
	    mMyListView.setDivider(null);
		mMyListView.clearChoices();
	    mBranchAdapter.notifyDataSetChanged();
    }    
    

    
   
	//Branch Adapter
	class BranchListViewHolder {
		TextView tv_Active = null;
		TextView tv_Branch = null;
	}
	
	class BranchAdapter extends BaseAdapter {
		int layout;
		Context maincon;
		LayoutInflater Inflater;
		/**
		 * Same list object as the dialog's arBranch.
		 */
		ArrayList<bb_BranchVO> arSrc;

		public BranchAdapter(Context context, int alayout, ArrayList<bb_BranchVO> aarSrc) {
			 maincon = context;
			 Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 arSrc = aarSrc;
			 layout = alayout;
		}
		public int getCount() {
			return arSrc.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View V = convertView;
			// Only a new row view is inflated; a recycled convertView is reused.
			if (V == null) {
				V = Inflater.inflate(layout, parent, false);
				BranchListViewHolder holder = new BranchListViewHolder();
				
				holder.tv_Active = (TextView)V.findViewById(R.id.dialog_branchlist_context_active_text);
				holder.tv_Branch = (TextView)V.findViewById(R.id.dialog_branchlist_context_barnch_text);

				// The holder rides in the view's tag, so a recycled row skips the findViewById
				// lookups.
				V.setTag(holder);
			}
			// The highlight is decided on each draw by comparing position with mSelectedRow, so a
			// recycled view is restyled for its new row.
			GlobalLib.setSelectedRowColor(mContext, V, position, mSelectedRow);
			
			BranchListViewHolder holder = (BranchListViewHolder)V.getTag();
			
			// The active flag is shown through AppLib.getActiveName, not as stored.
			holder.tv_Active.setText(AppLib.getActiveName(arSrc.get(position).active));
			holder.tv_Branch.setText(arSrc.get(position).branch);

			return V;
		}
	}	
}
