/*
 * A tab header view that inflates the tabtitle layout into itself and wraps one
 * bb_DialogDealBookVO. The getters and setSeqno read or write that VO's random, seqno, dealbookno
 * and tab_index fields directly. Callers style the tab through setBackgroundColors and selected,
 * and reach the close area through getCloseLinear to attach their own click handling.
 */
package kr.talmelia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_DialogDealBookVO;

public class TabTitle extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by the constructor that takes a VO.
     */
    Context mContext;

    // xml 변수
    LinearLayout mll_Master;
    LinearLayout mll_Tab;
    LinearLayout mll_TabTitle;
    TextView mtv_Title;
    LinearLayout mll_Close;

    private CloseTabTouchListener mCloseTabTouchListener;

    public interface CloseTabTouchListener {
        void OnCloseTabTouchEvent(bb_DialogDealBookVO vo);
    }


    /**
     * Only the VO constructor sets this; views built from XML leave it null, so the VO accessors
     * below need that constructor.
     */
    public bb_DialogDealBookVO mDialogDealBookVO;


    // Constructor
    public TabTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public TabTitle(Context context, bb_DialogDealBookVO vo) {
        super(context);

        mContext = context;
        mDialogDealBookVO = vo;
        init(context);
    }


    public TabTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // tabtitle.xml 파일을 inflate 한다.
        View view = inflater.inflate(R.layout.tabtitle, this, true);


        // Inflating with this as root and attach set to true makes inflate return this view, so
        // these lookups search the inflated children.
        mll_Master = (LinearLayout) view.findViewById(R.id.tabtitle_main_linear);
        mll_Tab = (LinearLayout) view.findViewById(R.id.tabtitle_linear);
        mll_TabTitle = (LinearLayout) view.findViewById(R.id.tabtitle_title_linear);
        mtv_Title = (TextView) view.findViewById(R.id.tabtitle_title_text);
        mll_Close = (LinearLayout) view.findViewById(R.id.tabtitle_close_linear);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    // 닫기 버튼 Click Event 등록
    public void setCloseTabTouchEvent(CloseTabTouchListener listener) {
        mCloseTabTouchListener = listener;
    }


    /**
     * 제목을 Setting 한다.
     *
     * @param title Title string
     */
    public void setTitle(String title) {
        mtv_Title.setText(title);
    }


    /**
     * Return Title<br>
     * Param: none<br>
     * Return: string
     */
    public String getTitle() {
        return mtv_Title.getText().toString();
    }


    /**
     * Return random<br>
     * Parem:none<br>
     * Return: string
     */
    public String getRandom() {
        return mDialogDealBookVO.random;
    }


    /**
     * SeqNo Return
     */
    public long getSeqno() {
        return mDialogDealBookVO.seqno;
    }


    /**
     * SeqNo Put
     *
     * @param seqno
     */
    public void setSeqno(long seqno) {
        mDialogDealBookVO.seqno = seqno;
    }


    /**
     * DealBookNo Return
     *
     * @return
     */
    public String getDealBookNo() {
        return mDialogDealBookVO.dealbookno;
    }


    /**
     * Set Tab Index
     *
     * @param index
     */
    public void setIndex(int index) {
        // The index is kept as the close area's view id, apart from the VO; getIndex reads
        // tab_index, which this method does not change.
        mll_Close.setId(index);
    }


    /**
     * Return Index<br>
     * Parem:none<br>
     * Return: integer
     */
    public int getIndex() {

        return mDialogDealBookVO.tab_index;
    }


    /**
     * Background Select 상태 일경우 표현
     *
     * @param color
     */
    public void setBackgroundColors(int color) {
        // Only the exact color_blue value counts as selected and gets white text on a solid fill;
        // any other colour gets dim gray text and the border drawable.
        if (color == this.getResources().getColor(R.color.color_blue)) {
            mtv_Title.setTextColor(this.getResources().getColor(R.color.white));

            mll_Master.setBackgroundColor(color);
        } else {
            mtv_Title.setTextColor(this.getResources().getColor(R.color.Gray_DimGray));

            Drawable border = this.getResources().getDrawable(R.drawable.border);
            mll_Master.setBackground(border);
        }


        // The inner title strip takes the given colour in both cases.
        mll_TabTitle.setBackgroundColor(color);
    }


    /**
     * Boolean true 일경우 선택 상태
     *
     * @param status
     */
    public void selected(boolean status) {
        // Swaps the outer tab frame between its two rounded-corner backgrounds.
        if (status) {
            Drawable rounded = this.getResources().getDrawable(R.drawable.rounded_corner_tabtitle_selected);
            mll_Tab.setBackground(rounded);
        } else {
            Drawable rounded = this.getResources().getDrawable(R.drawable.rounded_corner_tabtitle);
            mll_Tab.setBackground(rounded);
        }
    }


    public LinearLayout getCloseLinear() {
        // Exposed so callers can attach the close handling; its id is the index set by setIndex.
        return mll_Close;
    }


}
