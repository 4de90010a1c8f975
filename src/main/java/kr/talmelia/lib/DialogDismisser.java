/*
 * Static helpers that dismiss or cancel a DialogInterface only while it is showing, so a null or
 * hidden dialog is left alone. Any exception the platform raises is logged rather than thrown.
 */
package kr.talmelia.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

public class DialogDismisser {
  /**
   * 다이얼로그가 보이는 경우에만 dismiss한다.
   */
  public static void dismiss(DialogInterface dialog){
    if(dialog==null) return;
    try{
      // Each branch casts to the matched class before checking isShowing. A DialogInterface that
      // is not a Dialog matches no branch and is left untouched.
      if(dialog instanceof AlertDialog){
        if(((AlertDialog)dialog).isShowing()){
          ((AlertDialog)dialog).dismiss();
        }
      }else if(dialog instanceof ProgressDialog){
        if(((ProgressDialog)dialog).isShowing()){
          ((ProgressDialog)dialog).dismiss();
        }
      }else if(dialog instanceof Dialog){
        if(((Dialog)dialog).isShowing()){
          ((Dialog)dialog).dismiss();
        }
      }
    }catch(Exception ex){
      // The exception is swallowed and only logged under this tag, so callers never see it.
      Log.e("dissmiss error", ex.toString());
    }
  }
  
  /**
   * cancel, unlike dismiss, also fires the dialog's cancel listener.
   */
  public static void cancel(DialogInterface dialog){
    if(dialog==null) return;
    try{
      if(dialog instanceof AlertDialog){
        if(((AlertDialog)dialog).isShowing()){
          ((AlertDialog)dialog).cancel();
        }
      }else if(dialog instanceof ProgressDialog){
        if(((ProgressDialog)dialog).isShowing()){
          ((ProgressDialog)dialog).cancel();
        }
      }else if(dialog instanceof Dialog){
        if(((Dialog)dialog).isShowing()){
          ((Dialog)dialog).cancel();
        }
      }
    }catch(Exception ex){
      Log.e("cancel error", ex.toString());
    }
  }
  
  public static void dismiss(DialogInterface dialog1, DialogInterface dialog2){
    // Each dialog is handled on its own, so a null first dialog, or one whose exception was
    // logged, does not stop the second.
    dismiss(dialog1);
    dismiss(dialog2);
  }
}
