/*
 * Shows an update dialog with an info page from the server and, on request, downloads a package
 * file and opens the system installer for it. onCreate reads the file name, base URL and info page
 * URL from StorageManager and loads the info page in a WebView. The update control calls
 * StartDownload, which prepares a progress dialog, deletes an earlier copy in the public Downloads
 * folder and starts DownloadFilesTask. The task writes the file there and feeds percentages to the
 * progress dialog. On a positive length it requests a media scan and passes the path to
 * InsTallAPK. mDownLoadProgressBar, mDownLoadPath and outputFile are shared between the dialog and
 * the task.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.StorageManager;

public class DialogVersionUpdate extends Dialog implements View.OnClickListener  {
	protected Context						mContext;
	public StorageManager 					mSM;

	/**
	 * Defaults that onCreate replaces with values from StorageManager.
	 */
	private String mDownLoadFileURL			= "http://downloads.example";
	private String mDownLoadFileName		= "ods.apk";
	private String mDownLoadFileInfoURL		= "";
	private ProgressDialog mDownLoadProgressBar;

	private File mDownLoadPath;
	private File outputFile;

	public DialogVersionUpdate(Context context) {
		super(context);
		mContext		= context;
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Any failure while reading settings or building the view is shown in an alert and logged,
		// and is not rethrown.
		try {
			mSM = StorageManager.getInstance(mContext.getApplicationContext());

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 레이아웃 XML 파일을 화면에 표시한다.
			setContentView(R.layout.dialog_versionupdate);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width	= WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);

			((LinearLayout)findViewById(R.id.dialog_versionupdate_close_linear)).setOnClickListener(this);

			mDownLoadFileName	= mSM.getDownLoadFileName();
			// Joins the stored base with the file name by a slash, e.g. a base ending in /app and
			// the name ods.apk give /app/ods.apk.
			mDownLoadFileURL	= mSM.getDownLoadFileUrl()+"/"+mDownLoadFileName ;	// 웹서버 경로, 파일이름
			mDownLoadFileInfoURL= mSM.getDownLoadFileInfoUrl();					// 다운로드 정보 HTML

			// Display HTML
			WebView mWebView = findViewById(R.id.dialog_versionupdate_webview);
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to a browser.
			mWebView.setWebViewClient(new WebViewClient());
			mWebView.loadUrl(mDownLoadFileInfoURL);

			((TextView)findViewById(R.id.dialog_versionupdate_info_text)).setText("");	// 버젼을 webview가 처리
			((TextView)findViewById(R.id.dialog_versionupdate_close_text)).setOnClickListener(this);
			((TextView)findViewById(R.id.dialog_versionupdate_update_text)).setOnClickListener(this);
		} catch(Exception e) {
			GlobalLib.AlertDialog(new AlertDialog.Builder(mContext), e.toString());
			RiwonLog.e(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.dialog_versionupdate_close_linear) {
			DialogDismisser.dismiss(this);
		} else if(v.getId()==R.id.dialog_versionupdate_close_text) {
			// Opens a fixed web address in whatever app handles ACTION_VIEW for it.
			mContext
					.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://youtu.be/KfyxcPjeOf8")));
		} else if(v.getId()==R.id.dialog_versionupdate_update_text) {
			StartDownload();
		}
	}

	/**
	 * Must run on the UI thread, because AsyncTask.execute requires it; the progress dialog itself
	 * is shown in onPreExecute.
	 */
	void StartDownload() {
		// 프로그래스바 설정
		mDownLoadProgressBar = new ProgressDialog(mContext);
		mDownLoadProgressBar.setMessage("다운로드중");
		mDownLoadProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL );
		// Stays indeterminate until the first progress update, which arrives only when the server
		// reports a content length.
		mDownLoadProgressBar.setIndeterminate(true);
		mDownLoadProgressBar.setCancelable(true);

		mDownLoadPath	= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		outputFile		= new File(mDownLoadPath, mDownLoadFileName);
		// Deletes a file left from an earlier download before the new one starts.
		if(outputFile.exists()) outputFile.delete();

		//비동기처리 시작함.
		final DownloadFilesTask downloadTask = new DownloadFilesTask(mContext);
		downloadTask.execute(mDownLoadFileURL);
		// Cancelling the progress dialog cancels the task with interruption; doInBackground checks
		// isCancelled after each read and then returns -1.
		mDownLoadProgressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				downloadTask.cancel(true); //cancel the task
			}
		});
	}

	private void InsTallAPK(String strfile) {
		try {
			File APKfile =  new File(strfile);
			Intent apkIntent;
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				APKfile.setReadable(true, false);
				apkIntent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is required because the activity is started from the application
				// context.
				apkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				apkIntent.setDataAndType(Uri.fromFile(APKfile),"application/vnd.android.package-archive");
				getContext().getApplicationContext().startActivity(apkIntent);
			} else {
				apkIntent = new Intent(Intent.ACTION_VIEW);
				String AUTHORITY = mContext.getApplicationContext().getPackageName() + ".provider";

				Uri contentUri = FileProvider
						.getUriForFile(getContext(), AUTHORITY,APKfile) ;
				apkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
				apkIntent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK );
				getContext().getApplicationContext().startActivity(apkIntent);
			}
		} catch(Exception e) {
			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), e.toString());
		}
	}

	private void ExecuteAPK(String strfile) {
		try {
			Intent in;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File newFile = new File(mContext.getExternalFilesDir(null), strfile);
				Uri contentUri = FileProvider
						.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", newFile);
				in = new Intent(Intent.ACTION_VIEW);
				in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.setDataAndType(contentUri, "application/vnd.android.package-archive");
				List<ResolveInfo> resInfoList = mContext.getPackageManager()
						.queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					mContext.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			} else {
				File newFile = new File(mContext.getFilesDir(), strfile);
				in = new Intent(Intent.ACTION_VIEW);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.setDataAndType(Uri.fromFile(newFile), "application/vnd.android.package-archive");
			}
			mContext.startActivity(in);
		} catch(Exception e) {
			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), e.toString());
		}
	}

	/**
	 * Downloads the URL passed to execute into the public Downloads folder off the UI thread. The
	 * Long result is the server's content length, or -1 on failure, cancellation or unknown
	 * length.
	 */
	private class DownloadFilesTask extends AsyncTask<String, String, Long> {
		private PowerManager.WakeLock mWakeLock;
		private Context context;

		public DownloadFilesTask(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// keep the CPU running during download
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running when the screen turns off; it is released
			// in the finally block of doInBackground, so every exit path frees it.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			mWakeLock.acquire();
			mDownLoadProgressBar.show();
		}

		// returns the content length, or -1 on a connection or download failure or cancel
		@Override
		protected Long doInBackground(String... aurl) {
			int count;
			URL url;
			long totalSize = -1;
			InputStream input = null;
			OutputStream output = null;
			try {
				url = new URL(aurl[0]);

				URLConnection conex = url.openConnection();
				conex.connect();
				// getContentLength returns -1 when the server sends no length; then no progress is
				// published and onPostExecute treats the result as an error.
				totalSize = conex.getContentLength();
				input = new BufferedInputStream(url.openStream(), 8192);

				// 다운로드
				mDownLoadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				outputFile    = new File(mDownLoadPath, mDownLoadFileName);
				output = new FileOutputStream(outputFile);

				byte buf[] = new byte[1024];
				long dwonTotalSize = 0;

				// Each pass reads up to 1024 bytes, and count is how many arrived.
				while ((count = input.read(buf)) != -1) {
					if (isCancelled()) {
						input.close();
						return (long)-1;
					}

					dwonTotalSize +=count;
					// 퍼센트를 구한다.
					if(totalSize>0) {
						// Example: 512000 of 1024000 gives 50 both in the text and in the integer
						// progress value.
						String message = "다운로드중 " + dwonTotalSize + "KB / " + totalSize +"KB (" + (int)(dwonTotalSize / (float)totalSize * 100) + "%)";
						// Progress is passed as strings, with index 0 holding the integer percent
						// and index 1 the message, both read by onProgressUpdate.
						publishProgress(""+(int)((dwonTotalSize*100)/totalSize), message);
					}
					output.write(buf, 0, count);
				}
				output.flush();
				output.close();
				input.close();

			} catch (Exception e) {
				Log.e("Error: ",e.getMessage());
				// Any exception, such as a bad URL or a write failure, sets the result to -1 so
				// onPostExecute shows the error toast.
				totalSize = -1;
			} finally {
				// Closes the streams and releases the wake lock on every path, including
				// exceptions thrown mid-download.
				try {
					if(output != null) output.close();
					if(input != null) input.close();
				} catch (IOException ignored) {}
				mWakeLock.release();
			}
			return totalSize;
		}

		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// The first update switches the bar to determinate mode with a range of 0 to 100.
			mDownLoadProgressBar.setIndeterminate(false);
			mDownLoadProgressBar.setMax(100);

			mDownLoadProgressBar.setProgress(Integer.parseInt(progress[0]));
			mDownLoadProgressBar.setMessage(progress[1]);
		}

		@Override
		protected void onPostExecute(Long size) {
			super.onPostExecute(size);

			// Runs on the UI thread after a normal finish; after cancel, AsyncTask calls
			// onCancelled instead, so this does not run.
			DialogDismisser.dismiss(mDownLoadProgressBar);

			if(size >0) {
				final Toast toast = Toast.makeText(mContext.getApplicationContext(), "다운로드 완료되었습니다. 파일 크기 = " + size.toString(), Toast.LENGTH_LONG);
				toast.show();
				// Asks the media scanner to index the new file so media providers can see it.
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				intent.setData(Uri.fromFile(outputFile));
				mContext.sendBroadcast(intent);

				// Installation starts immediately after a successful download, with no further
				// step in this dialog.
				InsTallAPK(outputFile.getPath());		// 자동 설치
			} else {
				final Toast toast = Toast.makeText(mContext.getApplicationContext(), "다운로드 오류" , Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}	// End private class DownloadFilesTask


}
