/*
 * An AutoCompleteTextView for customer search. It draws a tappable clear icon as its right
 * compound drawable and fills its dropdown through KeyWordAdapter. init reads the XML attributes,
 * prepares the icon, installs the adapter and registers the view as its own focus, touch and text
 * watcher, so the icon shows only while the field is focused and holds text. Listeners passed to
 * setOnTouchListener and setOnFocusChangeListener are kept in fields and called after the built-in
 * handling. Each filtering pass stores the typed text in mKeyWord, replaces arSearchKeywordList
 * and hands that list to the data listener; the adapter copies the list for display and highlights
 * mKeyWord in each customer name.
 */
package kr.talmelia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_SearchKeywordCustomerListVO;

public class SearchKeyWordCutomerAutoCompleteTextView extends AutoCompleteTextView implements View.OnTouchListener, View.OnFocusChangeListener {
    // Default clear button compat_icon
    private static final int DEFAULT_CLEAR_BUTTON = R.mipmap.close;
    private static final String TAG = SearchKeyWordCutomerAutoCompleteTextView.class.getName();
    protected Context mContext;
    private int mClearButtonResId = DEFAULT_CLEAR_BUTTON;
    /**
     * Set only by initClearButton while the clear button is enabled. setClearVisible puts it in or
     * takes it out of the right drawable slot, and onTouch measures the hit area from its
     * intrinsic width.
     */
    private Drawable mTappableDrawable;
    /**
     * initClearButton replaces this with DefaultClearButtonClickListener whenever it finds an
     * icon, so a custom listener must be set after setClearButtonEnabled or setClearButtonResId.
     */
    private OnClearClicked mOnClearClickListener;
    private boolean mClearButtonEnabled = true;
    /**
     * When true, every touch outside the clear icon opens the dropdown with whatever the adapter
     * currently holds.
     */
    private boolean mOnTouchDropDown = false;

    // Listener to check for focus events
    private OnFocusChangeListener mOnFocusChangeListener;

    // Listener to check for touch events
    private OnTouchListener mOnTouchListener;
    // Listener to check for text changes
    private DefaultTextChangedListener mDefaultTextChangeListener;

    private OnSaveCompleteListener mOnSaveCompleteListener;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 조회된 글자에 따라 DropBox 에 Display 할 Data

    /* 조회된 Data 를 전달받는 listener */
    public OnDataReceviedListener mOnDataReceviedListener;

    /* 전체 조회된 Customer 정보를 가지고 있는 VO */
    ArrayList<bb_SearchKeywordCustomerListVO> arSearchKeywordList;

    /**
     * The text of the latest filtering pass, written by SearchKeyWord.Search and read by getView
     * to place the red highlight. It is empty until the first search, so no highlight is drawn
     * before then.
     */
    private String mKeyWord;
    private String mSearchGbn;




    // constructor
    public SearchKeyWordCutomerAutoCompleteTextView(Context context) {
        super(context);
        arSearchKeywordList = new ArrayList<bb_SearchKeywordCustomerListVO>();
        mKeyWord = "";
        mSearchGbn = "CUSTOMER";

        init(context, null, 0);
    }


    // constructor
    public SearchKeyWordCutomerAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arSearchKeywordList = new ArrayList<bb_SearchKeywordCustomerListVO>();
        mKeyWord = "";
        mSearchGbn = "CUSTOMER";
        init(context, attrs, 0);
    }


    // contructor
    public SearchKeyWordCutomerAutoCompleteTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        arSearchKeywordList = new ArrayList<bb_SearchKeywordCustomerListVO>();
        mKeyWord = "";
        mSearchGbn = "CUSTOMER";
        init(context, attrs, defStyle);
    }


    /*
    * 검색한 거래처는 무조건 보여준다.
    * */
    public void setOnTouchShowDropBox(boolean status) {
        mOnTouchDropDown = status;
    }


    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Stores the listener instead of registering it, because the view's own onTouch is the
        // registered one; onTouch forwards here only for touches outside the clear icon.
        mOnTouchListener = l;
    }


    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Stored, not registered: onFocusChange updates the clear icon first and then forwards
        // every focus change here.
        mOnFocusChangeListener = onFocusChangeListener;
    }


    /**
     * 삭제 Evnet
     *
     * @param listener
     */
    public void setOnClearClickListener(OnClearClicked listener) {
        mOnClearClickListener = listener;
    }


    /**
     * 저장이 완료되었을때 이벤트 등록
     *
     * @param listener
     */
    public void setSaveCompleteEvent(OnSaveCompleteListener listener) {
        mOnSaveCompleteListener = listener;
    }


    /**
     * 삭제 버튼을 보여주거나 감출때 사용
     *
     * @param visible true 일경우 삭제 버튼을 보여준다.
     */
    public void setClearVisible(boolean visible) {
        if (mClearButtonEnabled) {
            // Showing puts mTappableDrawable in the right slot and hiding puts null there, keeping
            // the left, top and bottom drawables; with the clear button disabled nothing changes.
            Drawable right = (visible) ? mTappableDrawable : null;
            Drawable[] compoundDrawables = getCompoundDrawables();
            if (compoundDrawables != null) {
                setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3]);
            } else {
                Log.w(TAG, "No clear button is available.");
            }
        }
    }


    /**
     * 오른쪽 삭제 버튼이 보여지고 있는 상태를 Return
     *
     * @return 삭제 버튼이 있으면 true
     */
    public boolean isButtonVisible() {
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Any right drawable counts, whether or not it is the clear icon.
        return (compoundDrawables != null && compoundDrawables[2] != null);
    }


    /**
     * ClearButtonEnabled 값을 return
     *
     * @return Return ClearButtonEnabled value
     */
    public boolean isClearButtonEnabled() {
        return mClearButtonEnabled;
    }


    /**
     * ClearButtonEnabled 를 Setting 한다.
     *
     * @param enabled true 버튼을 보여준다.
     */
    public void setClearButtonEnabled(boolean enabled) {
        // Enabling re-runs initClearButton, which picks up the icon and reinstalls the default
        // clear handler. Disabling leaves the current drawable where it is and only stops
        // onFocusChange and the text watcher from toggling it.
        mClearButtonEnabled = enabled;
        initClearButton();
    }


    /**
     * 커스텀 버튼을 사용할때 등록
     *
     * @param resId resource_id 값이 들어간다.
     */
    public void setClearButtonResId(int resId) {
        // The new resource is loaded only when no right drawable is set; if the clear icon is
        // showing, initClearButton keeps that drawable instead.
        mClearButtonResId = resId;
        initClearButton();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 공통으로 사용될 Interface
    public interface OnDataReceviedListener {
        /**
         * Called on the filter's worker thread with the list the search returned, not on the UI
         * thread.
         */
        public void OnDataReceviedEvent(ArrayList<bb_SearchKeywordCustomerListVO> arList);
    }

    /**
     * 조회된 Data 를 Return 한다.
     *
     * @param listener 등록된 listener 에 정보를 전달한다.
     */
    public void setOnDataReceviedEvent(OnDataReceviedListener listener) {
        mOnDataReceviedListener = listener;
    }


    private void initClearButton() {
        if (mClearButtonEnabled) {
            // A right drawable already set, for example from the layout, is adopted as the icon;
            // otherwise the icon comes from mClearButtonResId.
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null && drawables[2] != null)
                mTappableDrawable = drawables[2];
            else
                mTappableDrawable = getContext().getResources().getDrawable(
                        mClearButtonResId);
            if (mTappableDrawable != null) {
                // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds
                // variant, draws each drawable at its own bounds.
                mTappableDrawable.setBounds(0, 0, mTappableDrawable
                        .getIntrinsicWidth(), mTappableDrawable
                        .getIntrinsicHeight());
                setOnClearClickListener(new DefaultClearButtonClickListener(this));
            }
        }
    }

    public bb_SearchKeywordCustomerListVO getSearchKeywordVO(int position) {
        // Reads the list from the latest filtering pass, not the adapter's copy, so a dropdown
        // position matches only until a new search runs; an out-of-range position throws
        // IndexOutOfBoundsException.
        return arSearchKeywordList.get(position);
    }


    public void refresh(Context context) {
        // Swaps in a plain ArrayAdapter of stored keywords. That replaces KeyWordAdapter, and with
        // it the customer-name rows, the red highlight and the search filter.
        List<String> list = KeyWordUtil.getKeyWord(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.autocomplete_layout, list);
        setAdapter(adapter);
    }


    public void refresh(List<String> list) {
        // The same swap with a caller-supplied list, using the context saved by init.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.autocomplete_layout, list);
        setAdapter(adapter);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchKeyWordAutoCompleteTextView, defStyle, 0);
            // The clear button is enabled by default and its icon defaults to R.mipmap.close.
            mClearButtonEnabled = a.getBoolean(R.styleable.SearchKeyWordAutoCompleteTextView_setClearButtonEnabled, true);
            mClearButtonResId = a.getResourceId(R.styleable.SearchKeyWordAutoCompleteTextView_clearButtonDrawable, DEFAULT_CLEAR_BUTTON);
            a.recycle();
        }

        // The icon is prepared before setClearVisible(false), so a right drawable from the layout
        // is captured as the icon before that call removes it; the field then starts with the icon
        // hidden.
        initClearButton();
        KeyWordAdapter adapter = new KeyWordAdapter(mContext, R.layout.searchkeywordautocomplete_list_item);
        setAdapter(adapter);

        setClearVisible(false);

        // Focusing selects the whole text, so the next typing replaces it.
        setSelectAllOnFocus(true);
        // super is used because this class overrides both setters to store outside listeners;
        // registering the view itself keeps the clear-icon handling ahead of them.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        this.addTextChangedListener(new DefaultTextChangedListener(this));
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because the view registers only itself as its focus listener.
        SearchKeyWordCutomerAutoCompleteTextView et = (SearchKeyWordCutomerAutoCompleteTextView) view;

        if (mClearButtonEnabled) {
            et.setClearVisible(hasFocus && !TextUtils.isEmpty(et.getText().toString()));
        }

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The hit area is an icon-wide strip left of the right padding. With a width of 500, right
        // padding 20 and an icon 48 wide, touches with x above 432 hit it.
        boolean consumed = false;
        // 오른쪽 삭제 버튼 영역을 터치한 경우
        // With the clear button disabled mTappableDrawable stays null, and a right drawable from the
        // layout is then not a clear icon, so the touch goes on as any other.
        if (isButtonVisible() && mTappableDrawable != null && (event.getX() > (getWidth() - getPaddingRight() - mTappableDrawable.getIntrinsicWidth())) ? true : false) {
            // Every event in that strip is consumed, so the cursor and dropdown do not react to
            // it, but only ACTION_UP fires the clear handler, once per tap.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mClearButtonEnabled && mOnClearClickListener != null) {
                    mOnClearClickListener.onClick();
                    consumed = true;
                }
            }
            return true;
        } else {
            // Runs for each touch event outside the icon, whether down, move or up, before the
            // outside listener sees it.
            if (mOnTouchDropDown) {
                showDropDown();
            }

            // Without an outside listener this returns false, so AutoCompleteTextView handles the
            // touch normally.
            return mOnTouchListener != null ? mOnTouchListener.onTouch(v, event) : consumed;
        }
    }


    // Current implementation of clear button at right side only
    public final class DefaultClearButtonClickListener implements OnClearClicked {
        private final SearchKeyWordCutomerAutoCompleteTextView editTextPlus;

        public DefaultClearButtonClickListener(final SearchKeyWordCutomerAutoCompleteTextView editTextPlus) {
            this.editTextPlus = editTextPlus;
        }

        @Override
        public void onClick() {
            // setText("") also runs the text watcher, which hides the icon because the field is
            // now empty.
            editTextPlus.setText("");

            // The listener receives mKeyWord, the text of the last search, not the now-empty
            // field.
            if (mOnSaveCompleteListener != null) {
                mOnSaveCompleteListener.OnSaveCompleteEvent(mKeyWord);
            }
        }
    }


    public final class DefaultTextChangedListener implements TextWatcher {

        private final SearchKeyWordCutomerAutoCompleteTextView editTextPlus;

        public DefaultTextChangedListener(final SearchKeyWordCutomerAutoCompleteTextView editTextPlus) {
            this.editTextPlus = editTextPlus;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the icon in step with typing: shown only while focused and non-empty, the same
            // rule onFocusChange applies.
            if (editTextPlus.isClearButtonEnabled()) {
                editTextPlus.setClearVisible(editTextPlus.hasFocus() && !TextUtils.isEmpty(editTextPlus.getText().toString()));
            }

            if (editTextPlus.isPerformingCompletion()) {
                return;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

    }


    /**
     * A dropdown adapter that ignores ArrayAdapter's own storage: count, items and rows all come
     * from arSrc, which only publishResults fills.
     */
    public class KeyWordAdapter extends ArrayAdapter<String> implements Filterable {
        Context mContext;
        int mResource;
        SearchKeyWord mSearchKeyWord = new SearchKeyWord();
        ArrayList<bb_SearchKeywordCustomerListVO> arSrc;
        LayoutInflater Inflater = null;


        public KeyWordAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mContext = context;
            mResource = textViewResourceId;
            Inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // Zero until the first non-empty result is published.
            return arSrc == null ? 0 : arSrc.size();
        }


        @Override
        public String getItem(int position) {
            // The dropdown row shows cust_name, but this contents value is the one completion
            // inserts into the field.
            return arSrc.get(position).contents;
        }


        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // 주어진 위치(position)에 해당하는 데이터를 사용하여 뷰를 생성
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.searchkeywordcustomer_item, parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.searchkeywordcustomer_item_title_text);
            String keyword = arSrc.get(position).cust_name;

            // Only the first, case-sensitive occurrence is highlighted. For cust_name "Kim
            // Trading" and mKeyWord "Tra", start is 4, and the span covers indices 4 up to 7.
            int start = keyword.indexOf(mKeyWord);
            int length = mKeyWord.length();

            // An empty mKeyWord would match at 0 with length 0, so the length check leaves those
            // rows unstyled.
            if (start >= 0 && length > 0) {
                // The span is built on cust_name, the text the offsets come from.
                Spannable span = new SpannableString(keyword);
                span.setSpan(new ForegroundColorSpan(Color.RED), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 바뀐 폰트 설정
                title.setText(span);
            } else {
                title.setText(keyword);
            }


            // A positive deal_amt colours the whole name red; the highlight span keeps its own red
            // over the matched part either way.
            if (arSrc.get(position).deal_amt > 0) {
                title.setTextColor(SearchKeyWordCutomerAutoCompleteTextView.this.getResources().getColor(R.color.red));
            } else {
                title.setTextColor(SearchKeyWordCutomerAutoCompleteTextView.this.getResources().getColor(R.color.black));
            }

            return convertView;
        }


        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults filterResults = new FilterResults();
                    // A null constraint returns empty results and leaves arSearchKeywordList and
                    // mKeyWord untouched.
                    if (constraint != null) {

                        arSearchKeywordList.clear();
                        // Search records the constraint as mKeyWord before returning the new list,
                        // so the highlight in getView follows the latest typed text.
                        arSearchKeywordList = mSearchKeyWord.Search(mContext, constraint.toString());

                        // 조회된 데이터에 대한 정보를 Return
                        if (mOnDataReceviedListener != null) {
                            mOnDataReceviedListener.OnDataReceviedEvent(arSearchKeywordList);
                        }


                        // With a null list the results stay at count 0, which publishResults
                        // treats as no match.
                        if (arSearchKeywordList != null) {
                            filterResults.values = arSearchKeywordList;
                            filterResults.count = arSearchKeywordList.size();
                        }
                    }
                    return filterResults;
                }


                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        if (arSrc != null) {
                            // Clears the previous list in place before the new one is assigned.
                            arSrc.clear();
                        }
                        // The adapter keeps its own copy, so the next filtering, which clears
                        // arSearchKeywordList on the worker thread, leaves the shown rows alone.
                        arSrc = new ArrayList<bb_SearchKeywordCustomerListVO>((ArrayList<bb_SearchKeywordCustomerListVO>) results.values);
                        notifyDataSetChanged();
                    } else {
                        // On no match arSrc keeps its old rows, while invalidating tells the
                        // dropdown the data is no longer valid.
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // class

    // 조회 class
    public class SearchKeyWord {

        /**
         * 검색할 Text 를 KeyWord 로 저장하고 빈 List 를 Return 한다.
         *
         * @param text 검색할 Text
         * @return 빈 ArrayList
         */
        public ArrayList<bb_SearchKeywordCustomerListVO> Search(Context context, String text) {

            // Written on the filter's worker thread; getView and the clear handler read it on the
            // UI thread.
            mKeyWord = text;

            return new ArrayList<bb_SearchKeywordCustomerListVO>();
        }
    }


    /**
     * Implemented by callers of setSaveCompleteEvent and invoked only from the default clear
     * handler.
     */
    public interface OnSaveCompleteListener {
        /**
         * 입력된 keyword 를 Return 한다.
         *
         * @param keyword 작성된 keywrod
         */
        void OnSaveCompleteEvent(String keyword);
    }

}
