/*
 * A custom on-screen keypad view that inflates the keyboardv layout and turns button taps into key
 * events. Hangul consonant keys, a space key and digit keys send their character through
 * setKeyBoardPressed with the normal key type. Two function keys send KEY_S1 or KEY_S2 together
 * with a payload string. The payload and the button label come from setKey. Each press is recorded
 * in mKeyGbn and mKey and then handed to the single KeyPressedListener, if one is registered.
 */
package kr.talmelia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.talmelia.app.R;

public class KeyBoardV extends LinearLayout implements View.OnClickListener {
	/**
	 * Key-type codes passed as keyGbn for the two function keys, and used by setKey to choose
	 * which button to change.
	 */
	public static final int KEY_S1 = 1001;
    public static final int KEY_S2 = 1002;
	
    /**
     * Default payloads that init assigns to the two function keys, so a listener can tell the keys
     * apart by the key string.
     */
    public static final String KEY_FUNC_S1 = "BACK SPACE";
    public static final String KEY_FUNC_S2 = "DELETE ALL";
    
    
    /**
     * Key type used for every character key; it differs from both function-key codes.
     */
    private static final int KEY_NORMAL = 0;
    
    /**
     * Type and string of the most recent press, overwritten on each press even when no listener is
     * set.
     */
    int mKeyGbn = KEY_NORMAL;
    String mKey = "";
    /**
     * Payloads sent by the function keys, read when the key is clicked, so a later setKey call
     * takes effect immediately.
     */
    String mKeyFuncS1 = "";
    String mKeyFuncS2 = "";
    
    Button mbt_s1;
    Button mbt_s2;
    
    private KeyPressedListener mKeyPressedListener;
    Context mContext;
    
    LinearLayout mll_number;
    LinearLayout mll_hangul;
	
	public KeyBoardV(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public KeyBoardV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public KeyBoardV(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate adds the layout's children to this view and returns this
		// view, so the lookups below search this keyboard.
		View v = inflater.inflate(R.layout.keyboardv, this, true);
		
		mll_number = (LinearLayout)v.findViewById(R.id.keyboardv_number_linear);
		mll_hangul = (LinearLayout)v.findViewById(R.id.keyboardv_hangul_linear);
		
		Button bt = (Button)v.findViewById(R.id.keyboardv_k1_text);
		// Each letter button sends its plain consonant on a tap.
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㄱ");
			}
		});
		// Only some keys (k1, k3, k6, k7, k9) send the doubled consonant on a long press.
		// Returning true consumes the long press, so the tap listener does not also fire on
		// release.
		bt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				setKeyBoardPressed("ㄲ");
				return true;
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k2_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㄴ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k3_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㄷ");
			}
		});
		bt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				setKeyBoardPressed("ㄸ");
				return true;
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k4_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㄹ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k5_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅁ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k6_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅂ");
			}
		});
		bt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				setKeyBoardPressed("ㅃ");
				return true;
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k7_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅅ");
			}
		});
		bt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				setKeyBoardPressed("ㅆ");
				return true;
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k8_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅇ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k9_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅈ");
			}
		});
		bt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				setKeyBoardPressed("ㅉ");
				return true;
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k10_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅊ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k11_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅋ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k12_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅌ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k13_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅍ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k14_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("ㅎ");
			}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_k15_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The k15 button acts as a space bar and sends a single space as a normal key.
				setKeyBoardPressed(" ");
			}
		});
		
		//숫자키
		bt = (Button)v.findViewById(R.id.keyboardv_1_text);
		// The digit keys 0–9 each send their digit as a normal key and have no long-press action.
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("1");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_2_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("2");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_3_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("3");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_4_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("4");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_5_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("5");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_6_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("6");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_7_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("7");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_8_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setKeyBoardPressed("8");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_9_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {setKeyBoardPressed("9");	}
		});
		
		bt = (Button)v.findViewById(R.id.keyboardv_0_text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {setKeyBoardPressed("0");	}
		});
		
		//기능키
		mbt_s1 = (Button)v.findViewById(R.id.keyboardv_s1_text);
		mbt_s1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {setKeyBoardPressed(KEY_S1, mKeyFuncS1);	}
		});
		mbt_s2 = (Button)v.findViewById(R.id.keyboardv_s2_text);
		mbt_s2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {setKeyBoardPressed(KEY_S2, mKeyFuncS2);	}
		});
		
		// These calls must come after mbt_s1 and mbt_s2 are assigned, because setKey writes to
		// those buttons. They set the default labels and payloads.
		setKey(KEY_S1, "\uffe9", KEY_FUNC_S1);
		setKey(KEY_S2, "DEL", KEY_FUNC_S2);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * Holds only one listener, so a new call replaces the previous one. Passing null turns off
	 * event delivery, but presses are still recorded.
	 */
	public void setKeyPressedEvent(KeyPressedListener listener) { mKeyPressedListener = listener; }
	
	private void setKeyBoardPressed(String key) { setKeyBoardPressed(KEY_NORMAL, key); }
	
	/**
	 * Records the press first, so mKeyGbn and mKey are up to date before the listener runs.
	 */
	private void setKeyBoardPressed(int keyGbn, String key) {
		mKeyGbn = keyGbn;
		mKey = key;
		if(mKeyPressedListener != null){
			mKeyPressedListener.OnKeyPressedEvent(keyGbn, key);
		}
	}
	
	/**
	 * Receives keyGbn as KEY_NORMAL for character keys or KEY_S1/KEY_S2 for function keys. For
	 * example, a long press on k9 delivers (0, "ㅉ").
	 */
	public interface KeyPressedListener{
		public void OnKeyPressedEvent(int keyGbn, String key);
	}
	
	/**
	 * vis is a View visibility constant such as VISIBLE or GONE, applied to the whole Hangul key
	 * group.
	 */
	public void setHangulVisible(int vis) { mll_hangul.setVisibility(vis); }
	
	public void setNumberVisible(int vis) { mll_number.setVisibility(vis); }
	
	/**
	 * Changes both the label and the payload of one function key. For example, setKey(KEY_S2,
	 * "CLR", "X") makes that button show CLR and send (1002, "X"). A keyGbn other than KEY_S1 or
	 * KEY_S2 matches no case and does nothing.
	 */
	public void setKey(int keyGbn, String key, String keyFunc) {
		switch(keyGbn) {
		case KEY_S1:
			mbt_s1.setText(key);
			mKeyFuncS1 = keyFunc;
			break;
		case KEY_S2:
			mbt_s2.setText(key);
			mKeyFuncS2 = keyFunc;
			break;
		}
	}
}
