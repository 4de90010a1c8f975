/*
 * An order-progress strip of four icons: order, packing, delivery and completion. setStatus picks
 * an "on", "cancel" or gray image for each icon from the status code and the Y flags in a
 * bb_OrderStatusVO. Both layout constructors use a freshly built VO. The code-side constructor
 * installs the caller's VO before init, so the first render reflects it. A close-tab listener can
 * be registered and is stored.
 */
package kr.talmelia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_DialogDealBookVO;
import kr.talmelia.app.vo.bb_OrderStatusVO;

public class OrderStatus extends LinearLayout implements View.OnClickListener {
	private CloseTabTouchListener mCloseTabTouchListener;
	/**
	 * Starts as a new VO so the layout constructors have something to render. Later setStatus
	 * calls redraw the icons but do not replace this field.
	 */
	public bb_OrderStatusVO mOrderStatusVO = new bb_OrderStatusVO();
	
	Context mContext;
	
	ImageView miv_Order;
	ImageView miv_Packing;
	ImageView miv_Delivery;
	ImageView miv_Complete;
	
	public OrderStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public OrderStatus(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public OrderStatus(Context context, bb_OrderStatusVO vo) {
		super(context);
		
		mContext = context;
		mOrderStatusVO = vo;
		
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.orderstatus, this, true);
		
		miv_Order = (ImageView)v.findViewById(R.id.orderstatus_order_image);
		miv_Packing = (ImageView)v.findViewById(R.id.orderstatus_packing_image);
		miv_Delivery = (ImageView)v.findViewById(R.id.orderstatus_delivery_image);
		miv_Complete = (ImageView)v.findViewById(R.id.orderstatus_complete_image);
		
		// Runs after the four ImageViews are found, because setStatus writes to all of them.
		setStatus(mOrderStatusVO);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	public void setCloseTabTouchEvent(CloseTabTouchListener listener) { mCloseTabTouchListener = listener; }
	
	public interface CloseTabTouchListener{
		public void OnCloseTabTouchEvent(bb_DialogDealBookVO vo);
	}
	
	/**
	 * statusVO must be non-null. Its fields are compared with "x".equals(field), so a null status,
	 * packing or delivery value shows the gray image instead of throwing.
	 */
	public void setStatus(bb_OrderStatusVO statusVO) {
		// Status codes 10, 20, 22, 24 and 30 light the order icon. Code 40 shows the cancel image,
		// and any other value shows gray.
		if("10".equals(statusVO.status) || "20".equals(statusVO.status) || "22".equals(statusVO.status) || "24".equals(statusVO.status)
				|| "30".equals(statusVO.status)) {
			miv_Order.setImageResource(R.mipmap.ic_order_on);
		} else if("40".equals(statusVO.status)){
			miv_Order.setImageResource(R.mipmap.ic_order_cancel);
		} else {
			miv_Order.setImageResource(R.mipmap.ic_order_gray);
		}
		
		if("Y".equals(statusVO.packing)) {
			miv_Packing.setImageResource(R.mipmap.ic_packing_on);
		} else {
			miv_Packing.setImageResource(R.mipmap.ic_packing_gray);
		}
		
		if("Y".equals(statusVO.delivery)) {
			miv_Delivery.setImageResource(R.mipmap.ic_delivery_on);
		} else {
			miv_Delivery.setImageResource(R.mipmap.ic_delivery_gray);
		}
		
		// Completion depends only on status 30, separately from the packing and delivery flags.
		// For example, status "30" with packing "N" shows order on, packing gray and complete on.
		if("30".equals(statusVO.status)) {
			miv_Complete.setImageResource(R.mipmap.ic_delivery_complete_on);
		} else {
			miv_Complete.setImageResource(R.mipmap.ic_delivery_complete_gray);
		}
	}
}
